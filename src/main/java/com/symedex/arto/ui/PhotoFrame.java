/*
 * Shows the photo stack inside a scaled, scissored root group and manages a chain of effects on
 * it. pushEffect pushes the stack and makes the new effect current, wired to the stack's saved and
 * top photos, while older effects wait in mEffectStack; popEffect undoes one step and reconnects
 * the effect below. Only one gesture listener is attached at a time: the current effect, or a pan
 * listener in move mode. layout fits or centers the photo in the frame after subtracting gutters
 * and the action bar margin.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Disposable;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;
import com.symedex.arto.effect.Effect;
import com.symedex.arto.jni.JniRenderer;
import com.symedex.arto.toolbox.SystemInfo;

import java.util.Stack;

public class PhotoFrame extends WidgetGroup implements Disposable {
	
	public enum ViewMode {
		FIT, FULL;
	}
	
	/**
	 * Five hundredths of an inch in pixels, e.g. 16 px at 320 ppi.
	 */
	private static float GUTTER 			= SystemInfo.getPixelsPerInch() * 0.05f;
		
	private final PhotoStack mPhotoStack;
	/**
	 * Holds the effects below the current one; the current effect lives only in mEffect.
	 */
	private Stack<Effect> mEffectStack;
	private Effect mEffect;
	private ViewMode mViewMode = ViewMode.FIT;
	
	private Group mAddOns;
	
	final Group mRoot = new Group() {
		@Override
		protected void drawChildren(Batch batch, float parentAlpha) {
			// Clips the children to the photo stack's size; children are drawn only when scissorOn
			// returns true, and each successful scissorOn is paired with scissorOff.
			if (JniRenderer.scissorOn(batch.getTransformMatrix(), getX(), getY(), mPhotoStack.getWidth(), mPhotoStack.getHeight(), getScaleX(), getScaleY(), getWidth(), getHeight())) {
				super.drawChildren(batch, parentAlpha);
				JniRenderer.scissorOff();
			}
		}
	};
	
	public PhotoFrame() {
		addActor(mRoot);
		
		mPhotoStack = new PhotoStack();
		mRoot.addActor(mPhotoStack);

		mAddOns = new Group();
		mRoot.addActor(mAddOns);
		
		mEffectStack = new Stack<Effect>();

		setFillParent(true);
	}
	
	private void disposeEffect()
	{
		// Does not call disconnectUI; importPhoto calls enableEffect(false) first for that.
		if (mEffect != null) {
			mEffect.dispose();
			mEffect = null;
		}
		
		for (Effect effect : mEffectStack)
			effect.dispose();
			
		mEffectStack.clear();
	}
	
	private void setPanListener(ActorGestureListener panListener)
	{
		// clearListeners removes every listener on the frame, so the pan listener and the effect
		// are never attached together.
		clearListeners();
		if (panListener != null) // move mode
			addListener(panListener);
		else if (mEffect != null) // effect
			addListener(mEffect);
	}
	
	public void addAddOn(Actor actor) {
		mAddOns.addActor(actor);		
	}

	@Override
	public void dispose() {
		mPhotoStack.dispose();
		disposeEffect();
	}

	public void enableEffect(boolean enable) {
		clearListeners();
		if (mEffect != null) {
			if (enable) {
				addListener(mEffect);
				mEffect.connectUI();
			}
			else
				mEffect.disconnectUI();
		}
		invalidate();
	}

	
	/**
	 * Conflicts adjusting effect.
	 * @param enable
	 */
	public void enableMoveMode(boolean enable) {
		if (enable)
			setPanListener(new ActorGestureListener() {
				@Override
				public void pan(InputEvent event, float px, float py, float deltaX, float deltaY) {
					// Panning happens only when the root is larger than the frame on some axis;
					// each axis is clamped so the root stays between minus its own width or height
					// and the frame's size.
					if (getWidth() < mRoot.getWidth() || getHeight() < mRoot.getHeight()) {
						float x = deltaX + mRoot.getX(), y = deltaY + mRoot.getY();
						
						if (x < getWidth() && x > -mRoot.getWidth())
							mRoot.setX(x);
						if (y < getHeight() && y > -mRoot.getHeight())
							mRoot.setY(y);
					}
				}
			});
		else
			setPanListener(null);
	}
	
	public Effect getEffect() {
		return mEffect;
	}

	public PhotoStack getPhotos() {
		return mPhotoStack;
	}
	
	@Override
	public float getPrefHeight() {
		// Preferred size is the current size, so a parent layout does not resize the frame.
		return super.getHeight();
	}
	
	@Override
	public float getPrefWidth() {
		return super.getWidth();
	}
	
	public boolean hasEffect()
	{
		return mEffect != null;
	}

	public boolean hasPhoto() {
		return mPhotoStack.getTopPhoto() != null;
	}
	
	public void importPhoto(Texture photo, boolean sharable)
	{
		// Importing discards every effect, current and stacked. The current one lets go of its UI
		// and its gestures first.
		enableEffect(false);
		disposeEffect();
		mPhotoStack.importPhoto(photo, sharable);
		invalidate();
	}
	
	@Override
	public void layout() {
		// Nothing to place until the stack has a drawable.
		if (mPhotoStack.getDrawable() == null)
			return;
		
		float w = getWidth(), h = getHeight(); // frame size
		float margin = Resource.getActionBarMargin();
		float photoWidth = mPhotoStack.getWidth(), photoHeight = mPhotoStack.getHeight();
		// the action bar margin shifts the photo up only in portrait
		float offset = 0;
		
		// In landscape the margin is taken from the width; in portrait from the height, and the
		// photo is shifted up by it. Example: 1080x1920 frame, GUTTER 16, margin 100 gives w =
		// 1048 and h = 1788.
		if (w > h) {
			w -= GUTTER * 2 + margin;
			h -= GUTTER * 2;
		}
		else {
			w -= GUTTER * 2;
			h -= GUTTER * 2 + margin;
			offset = margin;
		}
		
		if (mViewMode == ViewMode.FIT) {
			float scale1 = w / photoWidth, scale2 = h / photoHeight;
			// The smaller scale fits both sides: a 3000x2000 photo in 1048x1788 gives 0.349
			// against 0.894, so scale 0.349 and y = 100 + 16 + (1788 - 698.7) / 2 = 660.7.
			if (scale1 < scale2) {
				mRoot.setScale(scale1);
				mRoot.setPosition(GUTTER, offset + GUTTER + (h - photoHeight * scale1) * 0.5f);
			}
			else {
				mRoot.setScale(scale2);
				mRoot.setPosition((w - photoWidth * scale2) * 0.5f + GUTTER, offset + GUTTER);
			}
		}
		else {
			// FULL shows the photo at 1:1, centered; it can exceed the frame and then be panned in
			// move mode.
			mRoot.setScale(1f);
			mRoot.setPosition((w - photoWidth) * 0.5f + GUTTER, offset + GUTTER + (h - photoHeight) * 0.5f);
		}
	}

	/**
	 * Needs a current effect; with mEffect null the disconnectUI call throws.
	 */
	public void popEffect() {
		mPhotoStack.pop();
		mEffect.disconnectUI();
		mEffect.dispose();

		if (mEffectStack.isEmpty())
			mEffect = null;
		else {
			mEffect = mEffectStack.pop();
			// The revealed effect is rewired to the stack's new top after the pop.
			mEffect.resetInOut(mPhotoStack.peek(), mPhotoStack.getTopPhoto());
			mEffect.connectUI();
		}
	}

	public void pushEffect(Effect newEffect) {
		// The stack is pushed first, so setInOut receives the state after the push.
		mPhotoStack.push();
		if(mEffect != null)
			mEffectStack.push(mEffect);
		// The first effect in a chain receives null as its previous effect.
		newEffect.setPrevEffect(mEffect);
		mEffect = newEffect;
		mEffect.setInOut(mPhotoStack.peek(), mPhotoStack.getTopPhoto());
		mEffect.connectUI();
	}
	
	public void removeAddOn(Actor actor) {
		mAddOns.removeActor(actor);		
	}

	public void resetEffects() {
		// Unlike disposeEffect, this also clears the photo stack and disconnects the current
		// effect's UI.
		mPhotoStack.clearStack();
		if (mEffect != null) {
			mEffect.disconnectUI();
			mEffect.dispose();
			mEffect = null;
		}
		
		for (Effect effect : mEffectStack)
			effect.dispose();
			
		mEffectStack.clear();
	}

	public void setViewMode(ViewMode mode) {
		// Only a change invalidates the layout and shows the zoom indicator.
		if (mViewMode != mode)
		{
			mViewMode = mode;
			invalidate();
			Arto.instance().getUIStage().showZoomIndicator();
		}
	}

	public void showOriginal(boolean show) {
		mPhotoStack.hideTop(show);
	}
	
}
