/*
 * Pairs a Label with a TextManip group that holds the label and a resizer image, and the manager
 * adds the group in its photo-pixel space. The box's input listener reports touches to the
 * manager, which decides activation and editing. The listener itself moves the box on a drag, or
 * rescales the font when the drag began on the resizer. Changes to the words or the font go
 * through fit, which wraps the box around the label again.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.symedex.arto.Resource;
import com.symedex.arto.toolbox.SystemInfo;

/**
 * One text on the photo: its words, font, size, colour and alignment, and its box that is tapped,
 * dragged and resized by its corner. It lives in the text manager's units, pixels of the photo.
 */
public class TextManipulator {

	/** The text's box: a tap selects or edits the text, a drag moves it, its corner resizes it. */
	public static class TextManip extends Group {
		private final TextManipulator mText;
		private final Image mResizer = new Image(Resource.get(Resource.TextResizer));
		/**
		 * Touch-down point in the parent's units. When moving, it advances to each drag point so
		 * that each step is applied as a delta.
		 */
		private final Vector2 mDown = new Vector2();
		private boolean mEditable, mTap, mResizing;
		private float mDownScale, mDownDistance;

		TextManip(TextManipulator text) {
			mText = text;
			addActor(text.mLabel);
			addActor(mResizer);
			addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Captured at touch-down, and true only when this text was already the active
					// one and armed.
					mEditable = mText.mManager.isEditable(mText);
					mText.mManager.select(mText);
					mResizing = event.getTarget() == mResizer;
					mTap = true;
					// The parent is the manager group, so mDown is in photo pixels, the same units
					// as the box's position.
					getParent().stageToLocalCoordinates(mDown.set(event.getStageX(), event.getStageY()));
					mDownScale = mText.mScale;
					// Clamped to 1 so that a touch right on the top-left corner cannot make the
					// resize ratio divide by zero.
					mDownDistance = Math.max(1, topLeft().dst(mDown));
					return true;
				}

				@Override
				public void touchDragged(InputEvent event, float x, float y, int pointer) {
					Vector2 p = getParent().stageToLocalCoordinates(new Vector2(event.getStageX(), event.getStageY()));
					// A touch that moves less than a tap's reach stays a tap.
					float reach = Resource.TAP_DISTANCE_IN_INCHS * SystemInfo.getPixelsPerInch() / getParent().getScaleX();
					// Once the reach is passed, mTap stays false for the rest of the touch, so
					// releasing does nothing.
					if (mTap && p.dst(mDown) < reach) return;
					mTap = false;
					if (mResizing) {
						// The top-left corner stays; the size follows the corner's distance from it.
						Vector2 topLeft = topLeft();
						// The scale follows the ratio of distances from the fixed corner: starting
						// 100 away at scale 1 and dragging to 150 away gives 1.5.
						mText.mScale = mDownScale * topLeft.dst(p) / mDownDistance;
						mText.mLabel.setFontScale(mText.fontScale());
						// The box is rebuilt downward from the kept top-left corner at the label's
						// new preferred size.
						setBounds(topLeft.x, topLeft.y - mText.mLabel.getPrefHeight(), mText.mLabel.getPrefWidth(), mText.mLabel.getPrefHeight());
					} else {
						moveBy(p.x - mDown.x, p.y - mDown.y);
						mDown.set(p);
					}
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if (mTap) {
						mText.mManager.onTapped(mText, mEditable);
					}
				}
			});
		}

		private Vector2 topLeft() {
			return new Vector2(getX(), getY() + getHeight());
		}

		public Actor getResizer() {
			return mResizer;
		}

		@Override
		protected void sizeChanged() {
			mText.mLabel.setSize(getWidth(), getHeight());
			// The resizer is centred on the box's bottom-right corner, with half of it outside the
			// box.
			mResizer.setPosition(getWidth() - mResizer.getWidth() * 0.5f, -mResizer.getHeight() * 0.5f);
		}

		/** The resizer keeps its size on the screen, and shows on the active text only. */
		void showResizer(boolean show, float screenScale) {
			mResizer.setVisible(show);
			mResizer.setSize(mResizer.getPrefWidth() / screenScale, mResizer.getPrefHeight() / screenScale);
			sizeChanged();
		}
	}

	private final TextManager mManager;
	private final Label mLabel;
	private final TextManip mManip;
	private String mFontId;
	private int mAlignment;
	/** The size, in line heights of the photo: a tenth of its height is 1. */
	private float mScale = 1.0f;

	TextManipulator(TextManager manager, String fontId, int alignment, String text) {
		mManager = manager;
		// The style's colour is white, so the actor colour set next alone decides the colour the
		// text is drawn in.
		mLabel = new Label(text, new LabelStyle(Resource.getBitmapFont(fontId), Color.WHITE));
		mLabel.setColor(Color.BLACK);
		mManip = new TextManip(this);
		mFontId = fontId;
		setAlignment(alignment);
		fit();
	}

	private float fontScale() {
		// With mScale 1 a line is a tenth of the photo's height, times the font's normalizing
		// factor. For example, a factor of 1, an 800-high photo and a 40-pixel line height give a
		// font scale of 2.
		return mScale * Resource.getFontSizeNormalizeSacle(mFontId) * mManager.getPhotoHeight() * 0.1f
				/ mLabel.getStyle().font.getLineHeight();
	}

	/** Fits the box to the text again, keeping its aligned side (or its middle) and its top in place. */
	void fit() {
		mLabel.setFontScale(fontScale());
		float w = mLabel.getPrefWidth(), h = mLabel.getPrefHeight();
		// anchor is the share of the width change taken from the left: 0 keeps the left edge, 1
		// keeps the right edge and 0.5 keeps the centre. Growing from 100 to 140 wide with centre
		// alignment moves x left by 20.
		float anchor = mAlignment == Align.left ? 0 : mAlignment == Align.right ? 1 : 0.5f;
		// The new y is the old top minus the new height, so the top edge stays where it was as the
		// height changes.
		mManip.setBounds(mManip.getX() + (mManip.getWidth() - w) * anchor, mManip.getY() + mManip.getHeight() - h, w, h);
	}

	public void setAlignment(int alignment) {
		mAlignment = alignment;
		mLabel.setAlignment(alignment);
	}

	public void setTextColor(Color color) {
		mLabel.setColor(color);
	}

	public int getAlignment() {
		return mAlignment;
	}

	public String getFontId() {
		return mFontId;
	}

	void setFont(String fontId) {
		mFontId = fontId;
		// A new font has its own line height and normalizing factor, so fit must compute the scale
		// and the box again.
		mLabel.setStyle(new LabelStyle(Resource.getBitmapFont(fontId), Color.WHITE));
		fit();
	}

	String getText() {
		return mLabel.getText().toString();
	}

	void setText(String text) {
		mLabel.setText(text);
		fit();
	}

	public TextManip getTextManip() {
		return mManip;
	}

	/** The text as it is to be printed: a label on its own, placed in pixels of the photo. */
	Label print() {
		// The copy shares the style and so the font, takes the current font scale and colour, and
		// gets the box's bounds in photo pixels.
		Label label = new Label(mLabel.getText(), mLabel.getStyle());
		label.setFontScale(mLabel.getFontScaleX());
		label.setColor(mLabel.getColor());
		label.setAlignment(mAlignment);
		label.setBounds(mManip.getX(), mManip.getY(), mManip.getWidth(), mManip.getHeight());
		return label;
	}
}
