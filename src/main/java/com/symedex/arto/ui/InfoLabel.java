/*
 * Label in the resource skin's "default" style that sets its own position every frame from the
 * owner button's current size. It is either centred above the owner or centred below it, with a
 * gap tied to its own height.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.symedex.arto.Resource;

/**
 * A short text that a button carries above or below itself.
 */
public class InfoLabel extends Label {

	public enum Alignment {
		TOP, BOTTOM
	}

	public enum Spacing {
		REGULAR
	}

	private final Button mOwner;
	private final Alignment mAlignment;

	public InfoLabel(Button owner, String text, Alignment alignment, Spacing spacing) {
		this(owner, text, alignment, spacing, Color.WHITE);
	}

	public InfoLabel(Button owner, String text, Alignment alignment, Spacing spacing, Color color) {
		super(text, Resource.instance(), "default");
		mOwner = owner;
		mAlignment = alignment;
		setColor(color);
		// The size is fixed to the preferred size of the text and style given here.
		setSize(getPrefWidth(), getPrefHeight());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Follows the owner's current size: centred on it, a fifth of its own height away.
		float gap = getHeight() * 0.2f;
		// For example, with an owner 100 wide and 80 high and a label 40 by 20, the gap is 4 and x
		// is 30. y is then 84 above the owner or -24 below it.
		setPosition((mOwner.getWidth() - getWidth()) * 0.5f,
				mAlignment == Alignment.TOP ? mOwner.getHeight() + gap : -getHeight() - gap);
	}
}
