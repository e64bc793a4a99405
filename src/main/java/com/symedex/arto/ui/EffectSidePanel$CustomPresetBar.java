package com.symedex.arto.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;
import com.symedex.arto.UIStage$HelpOverlay;
import com.symedex.arto.effect.Effect;

import java.util.LinkedList;
import java.util.List;

/**
 * Bar with a plus button on the left, the custom preset list in the centre, and a minus toggle on
 * the right.
 */
class EffectSidePanel$CustomPresetBar extends ActionBar {

	final EffectSidePanel mPanel;
	private final boolean builtinOnly = false;
	
	public EffectSidePanel$CustomPresetBar(EffectSidePanel panel) {
		super(new CommandButton("plus", panel),
			  new EffectSidePanel$CustomPresets(panel),
			  new CommandButton("minus", panel));
		mPanel = panel;
		if (!builtinOnly) {
			// The minus button shows red while pressed and while deletion mode is on.
			getRemove().setDownBgColor(Resource.RED_80);
			getRemove().setCheckedBgColor(Resource.RED_80);
		}
	}
	
	private CommandButton getAdd() {
		return (CommandButton) mLeft;
	}

	final EffectSidePanel$CustomPresets getPresets() {
		return (EffectSidePanel$CustomPresets) mCenter;
	}
	
	private CommandButton getRemove() {
		return (CommandButton) mRight;
	}

	private void saveAutoGenEffectPreset_internal_use_only() {
		Arto.platform().startProgressDialog(new Runnable() {
			@Override
			public void run() {
				final EffectSidePanel$CustomPresets p = getPresets();
				final List<Button> b = new LinkedList<Button>();
				for (Button cmd : p.getButtons()) {
					b.add(cmd);
				}
				String s = b.get(0).getName();
				FileHandle h = p.makeFileHandle(p.getPresetPath(mPanel.mAttachedEffect.name()) + s);
				EffectSidePanel$CustomPresetBar$AutoGenEffectPreset_NEXT_internal_use_only l =
					new EffectSidePanel$CustomPresetBar$AutoGenEffectPreset_NEXT_internal_use_only(
						EffectSidePanel$CustomPresetBar.this, p, b);
				mPanel.mActionListener.onLoadPreset(h, l);
			}
		});
	}
	
	public void addPreset(Effect effect) {
		Arto.platform().isDebugBuild();
		final EffectSidePanel$CustomPresets p = getPresets();
		Button b = p.addPreset(effect);
		// lay out the scroll pane before scrolling to the new preset
		mScrollPane.validate();
		// The target uses the list's full preferred size, so the view moves to its far end; the
		// rectangle size is the new button's size.
		mScrollPane.scrollTo(p.getPrefWidth(), -p.getPrefHeight(),
				   			 b.getWidth(), b.getHeight());
	}

	public void attachHelps(UIStage$HelpOverlay helps) {
		// A hidden bar contributes no hints.
		if (!isVisible()) return;
		if (isInRemovingMode()) {
			if (Arto.instance().getUIStage().isPortrait()) {
				Button r = getRemove();
				helps.addHelp(r,
							  "exit deletion mode",
							  InfoOverlay$Info$Anchor.SE, 0.25f * r.getPrefWidth(), 0.0f);
				
				helps.addHelp(r, "double tap preset to delete", InfoOverlay$Info$Attachment.LEFT,
							  -r.getPrefWidth(), 0.0f);
			} else {
				Button r = getRemove();
				helps.addHelp(r, "exit deletion mode",
							  InfoOverlay$Info$Anchor.E);
				
				helps.addHelp(r, "double tap preset to delete", InfoOverlay$Info$Attachment.LEFT,
							  r.getPrefWidth(), 2.0f * r.getPrefHeight());
			}
		} else {
			if (Arto.instance().getUIStage().isPortrait()) {
				Button a = getAdd();
				helps.addHelp(a, "add current effect", InfoOverlay$Info$Anchor.SW,
							  -a.getPrefWidth() * 0.25f, 0.0f);
				
				Button r = getRemove();
				helps.addHelp(r, "enter deletion mode", InfoOverlay$Info$Anchor.SE,
							  r.getPrefWidth() * 0.25f, 0.0f);
			} else {
				helps.addHelp(getAdd(), "add current effect", InfoOverlay$Info$Anchor.E);
				helps.addHelp(getRemove(), "enter deletion mode", InfoOverlay$Info$Anchor.E);
			}
		}
	}
	
	/**
	 * Keeps the list's mode, the minus button's checked state and the plus button's visibility in
	 * step. The plus button is hidden while removing. isInRemovingMode reads the minus button.
	 */
	public void enableRemovingMode(boolean el) {
		getPresets().enableRemovingMode(el);
		getRemove().setChecked(el);
		getAdd().setVisible(!el);
	}

	public boolean isInRemovingMode() {
		return getRemove().isChecked();
	}

	public void updatePresets(Effect effect) {
		getPresets().update(effect);
	}

}
