/*
 * Only adds a checked background colour to a command button; a tap still hands the command to the
 * handler, as with any command button.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;

/**
 * A command button that stays checked between taps, shown in the given colour while checked.
 */
public class CheckCommandButton extends CommandButton {

	public CheckCommandButton(String command, String bgImage, CommandButton.Handler handler, Color checkedColor) {
		super(command, bgImage, handler);
		setCheckedBgColor(checkedColor);
	}
}
