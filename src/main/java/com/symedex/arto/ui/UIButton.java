/*
 * An image button that draws one background drawable in every state and tells states apart by
 * tinting it, with an icon on top and an optional InfoLabel child. Input goes either to onClicked
 * through a ClickListener or, when a protected constructor passes false, to the onTouch hooks in
 * stage coordinates. disable and enable dim the button and its label and toggle touch input, and
 * drawBackground combines that dimming with the state tint.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.symedex.arto.Resource;
import com.symedex.arto.ui.InfoLabel.Alignment;
import com.symedex.arto.ui.InfoLabel.Spacing;

public class UIButton extends ImageButton {
	/**
	 * Scratch vector reused by every instance's touch handlers to convert coordinates without
	 * allocating; its contents only hold for the duration of one callback.
	 */
	final static Vector2 POS = new Vector2(); 
	
	Color	mOrigColor = new Color();
	private Color mUpBgColor, mDownBgColor, mCheckedBgColor;
	private InfoLabel mInfoLabel;
	
	public UIButton(Drawable imageUp, String name, String image, Color upBg, Color downBg, Color checkedBg) {
		this(imageUp, name, image, upBg, downBg, checkedBg, true);
	}

	protected UIButton(Drawable imageUp, String name, String image, Color upBg, Color downBg, Color checkedBg, boolean addDefaultListener) {
		super(imageUp);
		setName(name);
		ImageButtonStyle style = getStyle();
		// The same background image is used for up, down and checked, so state is shown only by
		// the tint in drawBackground. imageUp, passed to super, stays as the icon.
		Drawable img = Resource.get(image);
		style.checked = img;
		style.down = img;
		style.up = img;
		setStyle(style);
		setSize(getPrefWidth(), getPrefHeight());
		// Null colors fall back: up falls back to white, and down and checked fall back to the
		// resolved up color.
		mUpBgColor = upBg != null ? upBg : Color.WHITE;
		mDownBgColor = (downBg == null)? mUpBgColor : downBg;
		mCheckedBgColor = (checkedBg == null)? mUpBgColor : checkedBg;

		if (addDefaultListener) {
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					onClicked();
				}
			});
		}
		else {
			addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					POS.set(x,y);
					localToStageCoordinates(POS);
					return onTouchDown(POS.x, POS.y);
				}
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					POS.set(x,y);
					localToStageCoordinates(POS);
					onTouchUp(POS.x, POS.y);
				}
				@Override
				public void touchDragged(InputEvent event, float x, float y, int pointer) {
					POS.set(x,y);
					localToStageCoordinates(POS);
					onTouchDragged(POS.x, POS.y);
				}
			});
		}
	}
	
	/**
	 * The id names the button and looks up its icon, while image names the background drawable.
	 */
	public UIButton(String id, String image) {
		this(Resource.get(id), id, image, Resource.BLACK_80, Resource.BLUE_80, null);
	}

	public UIButton(String id, String image, Color upBg) {
		this(Resource.get(id), id, image, upBg, null, null);
	}
	
	public UIButton(String id, String image, Color upBg, Color downBg) {
		this(Resource.get(id), id, image, upBg, downBg, null);
	}
	public UIButton(String id, String image, Color upBg, Color downBg, Color checkedBg) {
		this(Resource.get(id), id, image, upBg, downBg, checkedBg);
	}
	
	protected UIButton(String id, String image, boolean addDefaultListener) {
		this(Resource.get(id), id, image, Resource.BLACK_80, Resource.BLUE_80, null, addDefaultListener);
	}

	public void disable() {
		// Alpha 0.4 dims the background and the children drawn under this button; the info label
		// gets alpha 0.5.
		setColor(1, 1, 1, 0.4f);
		setTouchable(Touchable.disabled);
		if (mInfoLabel != null) mInfoLabel.setColor(1, 1, 1, 0.5f);
	}

	@Override
	protected void drawBackground(Batch batch, float parentAlpha, float x,
			float y) {
		// getColor returns the actor's own Color, so mul changes it in place, and the copy taken
		// first is restored after drawing. Multiplying keeps the disable dimming: alpha 0.4 times
		// an up color of white gives a background at alpha 0.4.
		mOrigColor.set(getColor());
		Color btnColor = getColor();
		if (isPressed()) {
			btnColor.mul(mDownBgColor);
		}
		else if (isChecked()) {
			btnColor.mul(mCheckedBgColor);			
		}
		else {
			btnColor.mul(mUpBgColor);
		}
		super.drawBackground(batch, parentAlpha, x, y);
		setColor(mOrigColor);
	}

	public void enable() {
		// Resets to opaque white, so any tint set on the button before disable is not brought
		// back.
		setColor(1, 1, 1, 1);
		setTouchable(Touchable.enabled);
		if (mInfoLabel != null) mInfoLabel.setColor(1, 1, 1, 1);
	}
	
	public InfoLabel getInfoLabel() {
		return mInfoLabel;
	}

	/**
	 * Invoked when this button has been clicked on.
	 */
	protected void onClicked() {}
	
	/**
	 * Invoked when this button has been pressed.
	 * @param stageX	X position relative to Stage.
	 * @param stageY	Y position relative to Stage.
	 * @return true if the input was handled, false otherwise
	 */
	protected boolean onTouchDown(float stageX, float stageY) {
		return true;
	}
	
	/**
	 * Invoked when this button has ended pressing.
	 * @param stageX	X position relative to Stage.
	 * @param stageY	Y position relative to Stage.
	 */
	protected void onTouchUp(float stageX, float stageY) {}

	/**
	 * Invoked while dragging press with press position.
	 * @param stageX	X position relative to Stage.
	 * @param stageY	Y position relative to Stage.
	 */
	protected void onTouchDragged(float stageX, float stageY) {}


	public void setCheckedBgColor(Color col) {
		mCheckedBgColor = col == null? mUpBgColor : col;
	}
	
	public void setDownBgColor(Color col) {
		mDownBgColor = col == null? mUpBgColor : col;
	}
	
	public void setInfoLabel(String text) {
		setInfoLabel(text, Alignment.TOP, Spacing.REGULAR);
	}
	
	public void setInfoLabel(String text, Alignment alignment) {
		setInfoLabel(text, alignment, Spacing.REGULAR);
	}
	
	public void setInfoLabel(String text, Alignment alignment, Spacing spacing) {
		setInfoLabel(text, alignment, spacing, Color.WHITE);
	}
	
	public void setInfoLabel(String text, Alignment alignment, Spacing spacing, Color color) {
		if (mInfoLabel != null) {
			removeActor(mInfoLabel);
		}
		addActor(mInfoLabel = new InfoLabel(this, text, alignment, spacing, color));
	}
	
	public void setUpBgColor(Color col) {
		mUpBgColor = col == null? Color.WHITE : col;
	}

	public void switchId(String id) {
		setName(id);
		// getStyle returns the style object this button uses, so the new icon is written into it.
		// Passing it back through setStyle makes the button refresh its displayed image.
		getStyle().imageUp = Resource.get(id);
		setStyle(getStyle());
	}
}
