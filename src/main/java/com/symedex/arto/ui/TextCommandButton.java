/*
 * A scene2d text button whose background tint follows its state, and which can carry one optional
 * InfoLabel child. Construction pads the label, sends clicks to the onClicked hook and attaches an
 * info label when text is given. drawBackground picks the tint on every frame.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.symedex.arto.Resource;
import com.symedex.arto.ui.InfoLabel.Alignment;
import com.symedex.arto.ui.InfoLabel.Spacing;

public class TextCommandButton extends TextButton {
	private Color		mUpBgColor = Resource.BLACK_50;
	private Color		mDownBgColor = Resource.BLUE_80;
	private Color		mCheckedBgColor = Resource.BLUE_80;
	private InfoLabel	mInfoLabel;
	
	public TextCommandButton(String text) {
		this(text, null);
	}

	public TextCommandButton(String text, String infoText) {
		super(text, Resource.instance());
		init(text, infoText);
	}

	public TextCommandButton(String text, String infoText,
			TextButtonStyle style) {
		super(text, style);
		init(text, infoText);
	}

	private void init(String name, String infoText) {
		setName(name);
		// Horizontal padding is half the label's preferred height, so it scales with the font: a
		// 40-pixel-tall label gets 20 pixels on each side.
		float padx = getLabel().getPrefHeight() * 0.5f;
		getLabelCell().pad(0, padx, 0, padx);
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onClicked();
			}
		});
		if (infoText != null) {
			setInfoLabel(infoText, Alignment.BOTTOM, Spacing.REGULAR);
		}
	}
	
	@Override
	protected void drawBackground(Batch batch, float parentAlpha, float x,
			float y) {
		// Pressed wins over checked, and checked wins over up. The color is set before drawing and
		// reset to white afterwards, so any tint set on this button from outside is overwritten on
		// each draw.
		if (isPressed()) {
			setColor(mDownBgColor);
		}
		else if (isChecked()) {
			setColor(mCheckedBgColor);			
		}
		else {
			setColor(mUpBgColor);
		}
		super.drawBackground(batch, parentAlpha, x, y);
		setColor(Color.WHITE);
	}
	
	public InfoLabel getInfoLabel() {
		return mInfoLabel;
	}

	public void hideInfoLabel() {
		if (mInfoLabel != null) {
			mInfoLabel.clearActions();
			mInfoLabel.addAction(Panel.hideLabelAction(0.2f));
		}	
	}	

	/**
	 * Invoked when this button has been clicked on.
	 */
	protected void onClicked() {}

	public void setCheckedBgColor(Color col) {
		// A null color falls back to the up color as it is at the time of this call; later
		// setUpBgColor calls do not change it.
		mCheckedBgColor = col == null? mUpBgColor : col;
	}
	
	public void setDownBgColor(Color col) {
		mDownBgColor = col == null? mUpBgColor : col;
	}
	
	public void setInfoLabel(String text, Alignment alignment, Spacing spacing) {
		// The previous label is removed first, so at most one InfoLabel is attached.
		if (mInfoLabel != null) {
			removeActor(mInfoLabel);
		}
		addActor(mInfoLabel = new InfoLabel(this, text, alignment, spacing));
	}
	
	public void setUpBgColor(Color col) {
		mUpBgColor = col == null? Color.WHITE : col;
	}
	
	public void showInfoLabel() {
		if (mInfoLabel != null) {
			mInfoLabel.clearActions();
			mInfoLabel.addAction(Panel.showLabelAction(0.4f));
		}		
	}
}
