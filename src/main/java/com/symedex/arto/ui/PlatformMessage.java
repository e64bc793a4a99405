package com.symedex.arto.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the platform sends: names, and the image files that go with them, which getList3 loads
 * as textures (on the GL thread).
 */
public class PlatformMessage {
	private final List<String> mList;
	private final List<String> mList2;
	private List<Texture> mList3;

	public PlatformMessage(List<String> list, List<String> imageFiles) {
		mList = list;
		mList2 = imageFiles;
	}

	public List<String> getList() {
		return mList;
	}

	public List<String> getList2() {
		return mList2;
	}

	public List<Texture> getList3() {
		if (mList3 == null) {
			mList3 = new ArrayList<Texture>();
			for (String file : mList2) {
				mList3.add(new Texture(Gdx.files.absolute(file)));
			}
		}
		return mList3;
	}
}
