/*
 * ClickListener that sizes its tap square from inches using the device's pixels per inch. It
 * passes a click on to onClicked only when the tap count is one.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symedex.arto.toolbox.SystemInfo;

/**
 * Hears single taps: a touch released within the given distance (in inches) of where it went down,
 * and not the second tap of a double tap.
 */
public abstract class SingleClickListener extends ClickListener {

	public SingleClickListener(float eventDistanceInches) {
		setTapSquareSize(eventDistanceInches * SystemInfo.getPixelsPerInch());
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// Later taps in a quick series raise the tap count and are ignored.
		if (getTapCount() == 1) {
			onClicked(event, x, y);
		}
	}

	public abstract void onClicked(InputEvent event, float x, float y);
}
