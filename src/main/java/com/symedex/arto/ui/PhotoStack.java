/*
 * Image actor backed by a stack of textures that it owns. Index 0 is the imported photo, and each
 * push adds a blank RGBA layer of the top's size for an effect to render into. Every change to the
 * stack disposes the textures it removes and redraws the top, sizing the actor and its parent
 * group to that texture. display and hideTop only swap the drawn texture and leave the stack as it
 * is.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * The imported photo and one layer above it per effect, each the output of the effect working on
 * the layer below. The top layer is shown.
 */
public class PhotoStack extends Image implements Disposable {
	/**
	 * Every texture in here belongs to the stack, so popping, replacing, clearing or disposing
	 * calls dispose on the ones it removes.
	 */
	private final Array<Texture> mLayers = new Array<Texture>();
	private boolean mSharable = true;

	public PhotoStack() {
		super((TextureRegionDrawable) null);
	}

	/** Shows the texture in the stack's place until the stack changes. */
	void display(Texture texture) {
		setDrawable(texture == null ? null : new TextureRegionDrawable(new TextureRegion(texture)));
	}

	/** Shows the top layer, and sizes the stack and the group holding it to the photo. */
	private void showTop() {
		display(getTopPhoto());
		if (getTopPhoto() != null) {
			setSize(getTopPhoto().getWidth(), getTopPhoto().getHeight());
			if (getParent() != null) {
				getParent().setSize(getWidth(), getHeight());
			}
		}
	}

	@Override
	public void dispose() {
		for (Texture layer : mLayers) {
			layer.dispose();
		}
		mLayers.clear();
		display(null);
	}

	public Texture getTopPhoto() {
		return mLayers.size == 0 ? null : mLayers.peek();
	}

	/** The layer under the top one: the input of the top layer's effect. */
	public Texture peek() {
		return mLayers.size < 2 ? null : mLayers.get(mLayers.size - 2);
	}

	/** Replaces the whole stack with the photo. */
	public void importPhoto(Texture photo, boolean sharable) {
		// Disposes all earlier layers, including the previous photo, before taking in the new one.
		dispose();
		mLayers.add(photo);
		mSharable = sharable;
		showTop();
	}

	/** Adds an empty layer of the photo's size on top. */
	public void push() {
		Texture top = getTopPhoto();
		// A photo must be imported first, because on an empty stack top is null here.
		Texture layer = new Texture(top.getWidth(), top.getHeight(), Pixmap.Format.RGBA8888);
		layer.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		mLayers.add(layer);
		showTop();
	}

	/** Puts the layer, which may be of another size, in place of the top one. */
	public void replaceTop(Texture layer) {
		mLayers.pop().dispose();
		mLayers.add(layer);
		showTop();
	}

	public void pop() {
		mLayers.pop().dispose();
		showTop();
	}

	/** Drops every layer above the photo. */
	public void clearStack() {
		// Stops at one layer so the photo itself is kept, and on an empty stack it only redraws.
		while (mLayers.size > 1) {
			mLayers.pop().dispose();
		}
		showTop();
	}

	/** Shows the layer under the top one instead of the top while hide is true. */
	public void hideTop(boolean hide) {
		// With fewer than two layers peek is null, so the top stays shown.
		display(hide && peek() != null ? peek() : getTopPhoto());
	}

	public boolean isSharable() {
		return mSharable;
	}
}
