/*
 * Carries two parallel lists from the platform: names, and absolute image file paths. The paths
 * become textures lazily on the first getImages call, and later calls return the same list.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the platform sends: names, and the image files that go with them, which getImages loads
 * as textures (on the GL thread).
 */
public class PlatformMessage {
	private final List<String> mNames;
	private final List<String> mImageFiles;
	private List<Texture> mImages;

	public PlatformMessage(List<String> names, List<String> imageFiles) {
		mNames = names;
		mImageFiles = imageFiles;
	}

	public List<String> getNames() {
		return mNames;
	}

	public List<String> getImageFiles() {
		return mImageFiles;
	}

	public List<Texture> getImages() {
		// The lists passed to the constructor are held as given, and the texture list is built
		// only once.
		if (mImages == null) {
			mImages = new ArrayList<Texture>();
			for (String file : mImageFiles) {
				mImages.add(new Texture(Gdx.files.absolute(file)));
			}
		}
		return mImages;
	}
}
