/*
 * Keeps one SpriteBatch and renders actors into textures through a short-lived FrameBuffer with a
 * y-flipped projection. crop and flatten build a new texture of the result's size and draw into
 * it. They then push it onto the photo stack as the top layer and reset the effect's input and
 * output around it. print draws into the current output in place, and update redraws the original
 * scaled to the output's size.
 */
package com.symedex.arto.effect;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.symedex.arto.Arto;
import com.symedex.arto.toolbox.FrameBuffer;

/**
 * The finishing edits: its layer starts as a copy of the photo under it, and each edit that is
 * applied (a crop, a frame, texts) is rendered into it. A crop or a frame changes the photo's
 * size, so the layer is then replaced by one of the new size.
 */
public class EditingEffect extends Effect {
	private SpriteBatch mBatch;

	/** Cuts the photo to the window: position of its top-left corner and extent, in pixels. */
	public void crop(Vector2 position, Vector2 extent) {
		// Each value is rounded on its own. For example, a window at x 10.6 with width 99.6
		// becomes columns 11 to 111, a hundred pixels wide.
		int w = Math.round(extent.x), h = Math.round(extent.y);
		// The region is cut from the current output, so earlier prints and crops carry over into
		// the cut.
		Image part = new Image(new TextureRegion(afterEffect(), Math.round(position.x), Math.round(position.y), w, h));
		part.setSize(w, h);
		replace(w, h, part);
	}

	/** Makes the layers (in pixels of the result, y up) the photo, as large as their group. */
	public void flatten(Group layers) {
		// The group's size becomes the new photo's size, and children drawn beyond it fall outside
		// the new texture.
		replace(Math.round(layers.getWidth()), Math.round(layers.getHeight()), layers.getChildren().toArray());
	}

	/** Draws the texts (in pixels of the photo, y up) into the photo. */
	public void print(Group texts) {
		draw(afterEffect(), texts.getChildren().toArray());
	}

	private void replace(int w, int h, Actor... content) {
		Texture layer = new Texture(w, h, Pixmap.Format.RGBA8888);
		// Linear filtering keeps the new layer smooth when it is shown scaled.
		layer.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// The layer is fully drawn before it is pushed, and the frame is invalidated only once the
		// new layer is in place.
		draw(layer, content);
		Arto.instance().getPhotoStage().getPhotos().replaceTop(layer);
		resetInOut(original(), layer);
		Arto.instance().getPhotoStage().getPhotoFrame().invalidate();
	}

	/**
	 * Draws the actors into the target, laid out in its pixels with y up: the top of what they show
	 * lands on the target's first row, as with an uploaded picture.
	 */
	private void draw(Texture target, Actor... content) {
		int w = target.getWidth(), h = target.getHeight();
		if (mBatch == null) {
			// Created on first use and kept for later draws; dispose releases it.
			mBatch = new SpriteBatch();
			// Drawn over an opaque photo, the photo stays opaque.
			mBatch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
		FrameBuffer fb = new FrameBuffer(target);
		fb.begin();
		// A bottom of h and a height of -h flip y. With h 400, content at y 390 lands ten rows
		// from the target's first row, and y 0 lands on its last row.
		mBatch.setProjectionMatrix(new Matrix4().setToOrtho2D(0, h, w, -h));
		mBatch.begin();
		for (Actor actor : content) {
			actor.draw(mBatch, 1.0f);
		}
		mBatch.end();
		fb.end();
		fb.dispose();
	}

	@Override
	protected void update() {
		Texture in = original(), out = afterEffect();
		if (in == null || out == null) {
			return;
		}
		Image copy = new Image(in);
		// Stretching the copy to the output's size means the original and the output need not
		// match in size.
		copy.setSize(out.getWidth(), out.getHeight());
		draw(out, copy);
	}

	@Override
	protected void resetParameters() {
	}

	@Override
	protected void resetIO() {
	}

	@Override
	protected void resetAll() {
	}

	@Override
	protected void loadPreset(FileHandle handle) {
	}

	@Override
	protected void savePreset(FileHandle handle) {
	}

	@Override
	public void dispose() {
		if (mBatch != null) {
			mBatch.dispose();
			mBatch = null;
		}
		super.dispose();
	}
}
