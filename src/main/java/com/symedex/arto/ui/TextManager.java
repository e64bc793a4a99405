/*
 * Group over the photo that owns the text objects and their box actors. Every frame it follows the
 * photo's stage position and scale, so one local unit is one photo pixel. Touches on a box come
 * back through select and onTapped: a touch makes a text active, a tap arms it, and a tap on the
 * armed text opens the platform text input. getTexts copies the texts into plain labels for
 * printing.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.symedex.arto.Arto;
import com.symedex.arto.Platform;

/**
 * The texts over the photo, laid out in its pixels (y up). One of them is active: the colours, the
 * alignment and the fonts act on it. A touch selects a text; a tap on the active text once it is
 * editable opens the platform's text input for it.
 */
public class TextManager extends Group implements Disposable {

	public interface Listener {
		/** A touch made the text the active one. */
		void onActivated(TextManipulator text);
	}

	private final Listener mListener;
	private final Array<TextManipulator> mTexts = new Array<TextManipulator>();
	private TextManipulator mActive;
	/**
	 * Set by a tap on the active text and cleared by every activation, so opening the editor
	 * always takes at least two taps on a text.
	 */
	private boolean mEditable = false;

	public TextManager(Listener listener) {
		mListener = listener;
	}

	private PhotoStack photos() {
		return Arto.instance().getPhotoStage().getPhotos();
	}

	float getPhotoHeight() {
		return photos().getHeight();
	}

	/** A new text in the middle of the photo. */
	public TextManipulator add(String fontId, int alignment) {
		TextManipulator text = new TextManipulator(this, fontId, alignment, "Text");
		TextManipulator.TextManip manip = text.getTextManip();
		// Centred in photo pixels: a 200 by 50 box on a 1000 by 800 photo is placed at 400, 375.
		manip.setPosition((photos().getWidth() - manip.getWidth()) * 0.5f, (getPhotoHeight() - manip.getHeight()) * 0.5f);
		mTexts.add(text);
		addActor(manip);
		return text;
	}

	public void activate(TextManipulator text) {
		mActive = text;
		mEditable = false;
	}

	/** The next tap on the active text edits it. */
	public void enableTextEditing() {
		mEditable = true;
	}

	public int getNumTexts() {
		return mTexts.size;
	}

	public TextManipulator getActive() {
		return mActive;
	}

	/** Removes the text; the last one left becomes the active one. */
	public void remove(TextManipulator text) {
		mTexts.removeValue(text, true);
		removeActor(text.getTextManip());
		if (text == mActive) {
			// The last remaining text takes over as active, or null when none are left, and the
			// listener is not told of this change.
			activate(mTexts.size > 0 ? mTexts.peek() : null);
		}
	}

	/** The texts as they are to be printed, in pixels of the photo. */
	public Group getTexts() {
		Group texts = new Group();
		for (TextManipulator text : mTexts) {
			texts.addActor(text.print());
		}
		return texts;
	}

	@Override
	public void dispose() {
		clearChildren();
		mTexts.clear();
		mActive = null;
	}

	boolean isEditable(TextManipulator text) {
		return text == mActive && mEditable;
	}

	void select(TextManipulator text) {
		// Touching the active text again changes nothing, so an armed edit survives until that
		// touch ends.
		if (text != mActive) {
			activate(text);
			mListener.onActivated(text);
		}
	}

	/** A tap edits a text that was editable when it was touched; else it makes the text editable. */
	void onTapped(final TextManipulator text, boolean editable) {
		// The editable flag was taken when the touch went down, so only a text that was already
		// armed opens the input.
		if (!editable) {
			enableTextEditing();
			return;
		}
		Arto.platform().startTextInput(text.getText(), new Platform.TextInputListener() {
			@Override
			public void onTextInputAccepted(final String input) {
				// The platform answers on its own thread; the text changes on the GL thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						// An empty answer keeps the old text.
						if (!input.isEmpty()) {
							text.setText(input);
						}
					}
				});
			}

			@Override
			public void onTextInputCanceled(String input) {
			}
		});
	}

	@Override
	public void act(float delta) {
		// Follows the photo on the screen: one unit is one of its pixels.
		PhotoStack photos = photos();
		Vector2 origin = photos.localToStageCoordinates(new Vector2(0, 0));
		// The scale is stage units per photo pixel, measured along x, so a 2000-pixel-wide photo
		// shown 500 wide gives 0.25.
		float scale = (photos.localToStageCoordinates(new Vector2(photos.getWidth(), 0)).x - origin.x) / photos.getWidth();
		setPosition(origin.x, origin.y);
		setScale(scale);
		for (TextManipulator text : mTexts) {
			// This runs before super.act, so each box has its resizer sized for this frame's scale
			// before the children act.
			text.getTextManip().showResizer(text == mActive, scale);
		}
		super.act(delta);
	}
}
