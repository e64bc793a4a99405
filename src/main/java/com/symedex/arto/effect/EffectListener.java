/*
 * Tracks the first two pointers of a gesture in stage coordinates: where the first finger started,
 * where it is and its last step, plus the second finger's start and position. Subclasses override
 * the on- hooks. Every drag of either finger reports the first finger's state with a zoom factor,
 * while lifting only reports for the first finger.
 */
package com.symedex.arto.effect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Turns the touches on the photo into the effect's gestures, in stage coordinates: where the first
 * finger went down, where it is now, and how far it moved since the last event.
 */
public abstract class EffectListener extends InputListener {
	/**
	 * Raised on every touch down and lowered on every touch up of any pointer, so it counts the
	 * fingers currently down.
	 */
	private int mNumTouches = 0;
	private final Vector2 mPoint = new Vector2();
	/**
	 * The first finger's step between its last two events, not a position.
	 */
	private final Vector2 mPointer = new Vector2();
	private final Vector2 mInitPointer = new Vector2();
	private final Vector2 mSecond = new Vector2();
	private final Vector2 mInitSecond = new Vector2();

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		mNumTouches++;
		if (pointer == 0) {
			mPoint.set(event.getStageX(), event.getStageY());
			mInitPointer.set(mPoint);
			// Zeroed so that lifting without any drag reports no movement.
			mPointer.setZero();
			onTouchDown(mPoint);
		} else if (pointer == 1) {
			mSecond.set(event.getStageX(), event.getStageY());
			mInitSecond.set(mSecond);
		}
		return true;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		if (pointer == 0) {
			mPointer.set(event.getStageX() - mPoint.x, event.getStageY() - mPoint.y);
			mPoint.set(event.getStageX(), event.getStageY());
		} else if (pointer == 1) {
			mSecond.set(event.getStageX(), event.getStageY());
		} else {
			// A third or later finger moves nothing and reports no drag.
			return;
		}
		// With a second finger down, the zoom factor is how far the fingers spread since they
		// both went down.
		float zoom = mNumTouches > 1 ? mPoint.dst(mSecond) / Math.max(1.0f, mInitPointer.dst(mInitSecond)) : 1.0f;
		onTouchDragged(mPoint, mPointer, mInitPointer, zoom);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		mNumTouches--;
		if (pointer == 0) {
			onTouchUp(mPoint, mPointer);
		}
	}

	@Override
	public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
		// Leaving the actor is reported only while a finger is down, not on a hover.
		if (pointer == 0 && mNumTouches > 0) {
			onExit();
		}
	}

	protected void onExit() {
	}

	protected void onTouchDown(Vector2 point) {
	}

	protected void onTouchUp(Vector2 point, Vector2 pointer) {
	}

	protected void onTouchDragged(Vector2 point, Vector2 pointer, Vector2 initPointer, float zoomFactor) {
	}

	public int getNumTouches() {
		return mNumTouches;
	}
}
