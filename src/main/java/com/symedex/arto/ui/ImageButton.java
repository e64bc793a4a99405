/*
 * Wraps the scene2d image button: both drawables are looked up through Resource by name, the actor
 * takes the first image's name, and it starts at its preferred size.
 */
package com.symedex.arto.ui;

import com.symedex.arto.Resource;

/**
 * A button drawn with one image, and another while it is pressed; it is named after the first.
 */
public class ImageButton extends com.badlogic.gdx.scenes.scene2d.ui.ImageButton {

	public ImageButton(String upImageName, String overImageName) {
		super(Resource.get(upImageName), Resource.get(overImageName));
		setName(upImageName);
		setSize(getPrefWidth(), getPrefHeight());
	}
}
