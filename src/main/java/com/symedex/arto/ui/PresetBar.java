/*
 * Shows numbered preset buttons loaded from an effect's icon folder; subclasses supply the folder
 * paths and how to open a file handle. reset clears the bar, lists the folder's .png files, sorts
 * them and registers each as an icon with Resource under its base name. It then adds one button
 * per file, captioned with a two-digit running number.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.symedex.arto.Resource;
import com.symedex.arto.effect.Effect;

import java.util.Arrays;
import java.util.Comparator;

public abstract class PresetBar extends OptionBar {
	
	protected abstract String getPresetPath(String effectName);
	protected abstract String getPresetIconPath(String effectName);
	protected abstract FileHandle makeFileHandle(String path);
	
	protected Button addPresetButton(String command) {
		// The caption numbers from the current count, e.g. with four buttons already present the
		// new one reads "05".
		OptionButton button = makeButton(command, String.format("%02d", getButtons().size + 1));
		Label caption = button.getCaption();
		caption.setFontScale(0.8f);
		caption.setColor(Color.GRAY);
		
		// Bottom padding from the first button's height is set through defaults before it is
		// added, so every later cell gets it too.
		if (getButtons().size == 0)
			defaults().padBottom(button.getPrefHeight() * 0.1f);
			
		return addButton(button);
	}
	
	protected void addPresetButtons(String... commands) {
		if (commands.length == 0)
			return;
		
		int firstId = getButtons().size;
		OptionButton[] buttons = new OptionButton[commands.length];
		for (int i = 0; i < commands.length; ++i) {
			buttons[i] = makeButton(commands[i], String.format("%02d", i + 1 + firstId));
			Label caption = buttons[i].getCaption();
			caption.setFontScale(0.8f);
			caption.setColor(Color.GRAY);
		}
		// As in addPresetButton, the padding is set before the first buttons are added.
		if (firstId == 0)
			defaults().padBottom(buttons[0].getPrefHeight() * 0.1f);
		
		addButtons(buttons);
	}
	
	void reset(Effect effect, Comparator<FileHandle> comparator) {
		clear();
		// clear removed the old buttons; a new group drops their check state while keeping the
		// bar's check limits.
		resetButtonGroup();
		if (effect != null) {
			String iconDir = getPresetIconPath(effect.name()); 
			final FileHandle[] handles = makeFileHandle(iconDir).list(".png");
			if (handles != null) {
				// The default sort is lexical by base name, so "10" comes before "2".
				Arrays.sort(handles, comparator == null ? new Comparator<FileHandle>() {
					@Override
					public int compare(FileHandle a, FileHandle b) {
						return a.nameWithoutExtension().compareTo(b.nameWithoutExtension());
					}
				} : comparator);
				String[] commands = new String[handles.length];
				for (int i = 0; i < commands.length; ++i) {
					commands[i] = handles[i].nameWithoutExtension();
					String path = handles[i].name();					
					// Each preset's icon is registered under its command name with its own
					// texture.
					Resource.addPresetIcon(commands[i], new Texture(makeFileHandle(iconDir + path)));
				}
				addPresetButtons(commands);
			}
		}
	}
}
