/*
 * Forwards each source texture to the display method of the photo stack it was built with.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Texture;

/**
 * Puts a texture on the screen in the photo stack's place, such as the photo before the effect.
 */
public class DisplayProcessor {
	private final PhotoStack mPhotos;

	public DisplayProcessor(PhotoStack photos) {
		mPhotos = photos;
	}

	public void setSource(Texture source) {
		mPhotos.display(source);
	}
}
