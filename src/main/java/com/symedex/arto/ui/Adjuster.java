/*
 * Turns touches on the photo into parameter changes for one effect. touchDown records the selected
 * parameter's position. touchDragged decides once per gesture whether the move selects or adjusts;
 * for an adjust it sets the position and tells the effect. touchUp then advances the selection
 * when needed and refreshes the UI stage's indicator.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;
import com.symedex.arto.effect.Effect;
import com.symedex.arto.effect.Parameter;
import com.symedex.arto.toolbox.SystemInfo;

/**
 * Adjusts an effect's parameters with drags over the photo: a slide up selects the next parameter,
 * a slide left or right changes the selected one, a screen width for its whole range.
 */
public class Adjuster {
	private enum Gesture {
		NONE, SELECT, ADJUST
	}

	private final Effect mEffect;
	private final Parameter[] mParameters;
	private int mSelected = 0;
	private Gesture mGesture = Gesture.NONE;
	private float mStartPosition, mStartY;

	public Adjuster(Effect effect, Parameter... parameters) {
		mEffect = effect;
		mParameters = parameters;
	}

	public Parameter getSelected() {
		return mParameters[mSelected];
	}

	public void touchDown(Vector2 point) {
		mGesture = Gesture.NONE;
		// The start is taken at every touch, so each drag adjusts from wherever the previous one
		// left the parameter.
		mStartPosition = getSelected().getPosition();
		mStartY = point.y;
	}

	public void touchDragged(Vector2 point, Vector2 pointer, Vector2 initPointer, float zoom) {
		float dx = point.x - initPointer.x, dy = point.y - initPointer.y;
		if (mGesture == Gesture.NONE
				&& Math.max(Math.abs(dx), Math.abs(dy)) > Resource.TAP_DISTANCE_IN_INCHS * SystemInfo.getPixelsPerInch()) {
			// The larger axis decides once the move passes the tap distance: 10 across and 30 down
			// is a select, 30 across and 10 down an adjust.
			mGesture = Math.abs(dy) > Math.abs(dx) ? Gesture.SELECT : Gesture.ADJUST;
		}
		if (mGesture == Gesture.ADJUST) {
			// The offset is measured from the touchDown position, so a drag of half the screen
			// width adds 0.5 however the path wandered.
			getSelected().setPosition(mStartPosition + dx / Gdx.graphics.getWidth());
			mEffect.onParameterUpdated(this, getSelected());
		}
	}

	public void touchUp(Vector2 point, Vector2 pointer) {
		if (mGesture == Gesture.SELECT && point.y > mStartY) {
			mSelected = (mSelected + 1) % mParameters.length;
			Arto.instance().getUIStage().updateParameterIndicator(getSelected());
		}
		mGesture = Gesture.NONE;
	}

	public void touchExited() {
		mGesture = Gesture.NONE;
	}
}
