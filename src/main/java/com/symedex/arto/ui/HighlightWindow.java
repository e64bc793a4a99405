/*
 * Lets the user pick a rectangle over another actor, the area, by dragging it or its corner
 * handles. The rectangle lives in mWindow in area-local units. Each drag changes it and clamps it
 * back inside the area. place() then maps its two corners through the stage into the parent's
 * space and sets this actor's bounds to cover it, and act() repeats that every frame. touchDown
 * picks move or resize mode and records the start point, and touchDragged applies the change. draw
 * shades the area outside the window, and getWindow reports the result with rows counted from the
 * top.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.symedex.arto.Resource;

/**
 * A window over an area (the photo), kept inside it: dragged inside to move, dragged by a corner to
 * resize, optionally with a fixed aspect. The window is held in the area's own units (pixels of
 * the photo, y up); the actor itself covers the window on the stage, and the rest of the area is
 * shaded.
 */
public class HighlightWindow extends Widget {
	/**
	 * Indexed by corner number: 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, matching
	 * cornerX and cornerY.
	 */
	private static final String[] CORNERS = { Resource.ManipWindowCorner1, Resource.ManipWindowCorner2,
			Resource.ManipWindowCorner3, Resource.ManipWindowCorner4 };

	private final Actor mArea;
	/** The window in the area's units. */
	final Rectangle mWindow = new Rectangle();
	/**
	 * The rest of the code tests only mAspectW > 0 to tell a fixed aspect from a free one.
	 */
	private int mAspectW = 0, mAspectH = 0;
	/** The corner being dragged (0 top-left, clockwise), or -1 while the window moves. */
	private int mCorner = -1;
	/**
	 * Last touch in area units; each drag moves the window by the difference from it, so touchDown
	 * must set it first.
	 */
	private final Vector2 mLast = new Vector2();
	private final Drawable mWhite = Resource.get(Resource.BgWhite);

	public HighlightWindow(Actor area) {
		mArea = area;
		// 80% of the area with a 10% margin, e.g. a 1000x500 area gives 800x400 at (100, 50); the
		// area's size is read only here.
		mWindow.set(area.getWidth() * 0.1f, area.getHeight() * 0.1f, area.getWidth() * 0.8f, area.getHeight() * 0.8f);
		setTouchable(Touchable.enabled);
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				mCorner = -1;
				for (int i = 0; i < 4; i++) {
					// x and y are local to this actor, so the corners are at (0,0) to
					// (width,height); if handles overlap on a small window, the later corner wins.
					if (Math.abs(x - cornerX(i)) <= getCornerWidth(i) && Math.abs(y - cornerY(i)) <= getCornerHeight(i)) {
						mCorner = i;
					}
				}
				// Kept in area units rather than actor units, because the actor itself moves with
				// the window.
				mArea.stageToLocalCoordinates(mLast.set(event.getStageX(), event.getStageY()));
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				Vector2 p = mArea.stageToLocalCoordinates(new Vector2(event.getStageX(), event.getStageY()));
				if (mCorner < 0) {
					mWindow.x += p.x - mLast.x;
					mWindow.y += p.y - mLast.y;
					// A drag past an edge stops the window there while mLast keeps following the
					// finger.
					fitInArea();
				} else {
					resize(p);
				}
				mLast.set(p);
				// Re-covering now keeps the next event's local x and y in step with the moved
				// window.
				place();
			}
		});
	}

	private float cornerX(int corner) {
		return corner == 1 || corner == 2 ? getWidth() : 0;
	}

	private float cornerY(int corner) {
		return corner < 2 ? getHeight() : 0;
	}

	/** The dragged corner follows the point; the opposite corner stays. */
	private void resize(Vector2 p) {
		boolean right = mCorner == 1 || mCorner == 2, top = mCorner < 2;
		float fixedX = right ? mWindow.x : mWindow.x + mWindow.width;
		float fixedY = top ? mWindow.y : mWindow.y + mWindow.height;
		// How far the window may reach from the fixed corner before leaving the area.
		float maxW = right ? mArea.getWidth() - fixedX : fixedX;
		float maxH = top ? mArea.getHeight() - fixedY : fixedY;
		// Smallest side is 5% of the area's shorter side, e.g. 25 for 1000x500.
		float min = Math.min(mArea.getWidth(), mArea.getHeight()) * 0.05f;
		// The absolute distance means dragging past the fixed corner never flips the window.
		float w = Math.max(min, Math.min(maxW, Math.abs(p.x - fixedX)));
		float h = Math.max(min, Math.min(maxH, Math.abs(p.y - fixedY)));
		if (mAspectW > 0) {
			// The larger of the two sizes that the point asks for, cut down to what fits.
			float ratio = (float) mAspectW / mAspectH;
			// With 3:2 (ratio 1.5), w 300 and h 300 become w 450; if maxW and maxH are 400, the
			// cap is min(400, 600) = 400 and h becomes 266.7.
			w = Math.max(w, h * ratio);
			w = Math.min(w, Math.min(maxW, maxH * ratio));
			h = w / ratio;
		}
		mWindow.set(right ? fixedX : fixedX - w, top ? fixedY : fixedY - h, w, h);
	}

	private void fitInArea() {
		mWindow.width = Math.min(mWindow.width, mArea.getWidth());
		mWindow.height = Math.min(mWindow.height, mArea.getHeight());
		// Width is clamped first, so the allowed x range never goes below 0.
		mWindow.x = Math.max(0, Math.min(mWindow.x, mArea.getWidth() - mWindow.width));
		mWindow.y = Math.max(0, Math.min(mWindow.y, mArea.getHeight() - mWindow.height));
	}

	/** Gives the window the constraint's aspect, as large as fits in w x h and in the area, around its centre. */
	private void fitAspect(float w, float h) {
		Vector2 center = mWindow.getCenter(new Vector2());
		// E.g. aspect 3:2 within 800x400 gives scale min(266.7, 200) = 200, so the window becomes
		// 600x400.
		float scale = Math.min(Math.min(w, mArea.getWidth()) / mAspectW, Math.min(h, mArea.getHeight()) / mAspectH);
		mWindow.setSize(mAspectW * scale, mAspectH * scale);
		mWindow.setCenter(center);
		// Re-centring may push an edge out; the size already fits, so this only shifts the window
		// back in.
		fitInArea();
		place();
	}

	/** Covers the window on the stage. */
	void place() {
		// Without a parent there is no space to map into; act() tries again every frame.
		if (getParent() == null) return;
		Vector2 p0 = mArea.localToStageCoordinates(new Vector2(mWindow.x, mWindow.y));
		Vector2 p1 = mArea.localToStageCoordinates(new Vector2(mWindow.x + mWindow.width, mWindow.y + mWindow.height));
		getParent().stageToLocalCoordinates(p0);
		getParent().stageToLocalCoordinates(p1);
		// Both corners go through the stage, so any offset or scale between the area and the
		// parent is handled.
		setBounds(p0.x, p0.y, p1.x - p0.x, p1.y - p0.y);
	}

	/** The largest window of the aspect that fits in the area, in its middle. */
	public void expandToFit() {
		// Centred first because fitAspect keeps the window's centre.
		mWindow.setCenter(mArea.getWidth() * 0.5f, mArea.getHeight() * 0.5f);
		fitAspect(mArea.getWidth(), mArea.getHeight());
	}

	/** Turns the aspect a quarter: 3:2 becomes 2:3. */
	public void flipConstraint() {
		int w = mAspectW;
		mAspectW = mAspectH;
		mAspectH = w;
		// The bounds are swapped too, so a 600x400 window at 3:2 becomes 400x600 at 2:3 if the
		// area allows.
		fitAspect(mWindow.height, mWindow.width);
	}

	/** Fixes the window's aspect to w:h, within the present window; 0:0 frees it. */
	public void setAspectConstraint(int w, int h) {
		mAspectW = w;
		mAspectH = h;
		if (w > 0) {
			fitAspect(mWindow.width, mWindow.height);
		}
	}

	/** The window in pixels of the area: position from its top-left corner (the first row), and extent. */
	public void getWindow(Vector2 position, Vector2 extent) {
		// mWindow.y counts from the bottom; e.g. area height 500, y 50, height 400 gives row 50
		// from the top.
		position.set(Math.round(mWindow.x), Math.round(mArea.getHeight() - mWindow.y - mWindow.height));
		extent.set(Math.round(mWindow.width), Math.round(mWindow.height));
	}

	public void hide() {
		setVisible(false);
	}

	public void show() {
		setVisible(true);
	}

	@Override
	public float getPrefWidth() {
		// Preferred size echoes the bounds set by place(), so a layout keeps them.
		return getWidth();
	}

	@Override
	public float getPrefHeight() {
		return getHeight();
	}

	public float getCornerWidth(int corner) {
		return Resource.get(CORNERS[corner]).getMinWidth();
	}

	public float getCornerHeight(int corner) {
		return Resource.get(CORNERS[corner]).getMinHeight();
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// The corner handles stick out of the window.
		if (touchable && getTouchable() != Touchable.enabled || !isVisible()) return null;
		float cw = getCornerWidth(0), ch = getCornerHeight(0);
		// The box grows by a full handle size on every side, though handles stick out only by
		// half.
		return x >= -cw && x < getWidth() + cw && y >= -ch && y < getHeight() + ch ? this : null;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		place();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Copied because the batch colour changes for the shade and frame and is restored at the
		// end.
		Color color = batch.getColor().cpy();
		float x = getX(), y = getY(), w = getWidth(), h = getHeight();
		drawShade(batch, parentAlpha);
		// A thin white frame, and a handle on each corner.
		batch.setColor(1, 1, 1, parentAlpha);
		// Each frame line is 2 units thick and centred on an edge.
		mWhite.draw(batch, x - 1, y - 1, w + 2, 2);
		mWhite.draw(batch, x - 1, y + h - 1, w + 2, 2);
		mWhite.draw(batch, x - 1, y - 1, 2, h + 2);
		mWhite.draw(batch, x + w - 1, y - 1, 2, h + 2);
		for (int i = 0; i < 4; i++) {
			float cw = getCornerWidth(i), ch = getCornerHeight(i);
			// Each handle is centred on its corner.
			Resource.get(CORNERS[i]).draw(batch, x + cornerX(i) - cw * 0.5f, y + cornerY(i) - ch * 0.5f, cw, ch);
		}
		batch.setColor(color);
	}

	/** Darkens the area around the window. */
	protected void drawShade(Batch batch, float parentAlpha) {
		// The area's corners in the parent's space, where this actor's bounds are.
		Vector2 a0 = getParent().stageToLocalCoordinates(mArea.localToStageCoordinates(new Vector2(0, 0)));
		Vector2 a1 = getParent().stageToLocalCoordinates(mArea.localToStageCoordinates(new Vector2(mArea.getWidth(), mArea.getHeight())));
		float x = getX(), y = getY(), w = getWidth(), h = getHeight();
		batch.setColor(0, 0, 0, 0.5f * parentAlpha);
		// Full-width bands below and above, then side strips at the window's height, so no spot is
		// darkened twice.
		mWhite.draw(batch, a0.x, a0.y, a1.x - a0.x, y - a0.y);
		mWhite.draw(batch, a0.x, y + h, a1.x - a0.x, a1.y - y - h);
		mWhite.draw(batch, a0.x, y, x - a0.x, h);
		mWhite.draw(batch, x + w, y, a1.x - x - w, h);
	}
}
