/*
 * Builds a framed view of a photo as two images in a group, the frame below and the photo above,
 * sized in photo pixels. A manipulator window records where the photo sits inside the frame.
 * setMode sizes the frame and resets the window. Reading the layers copies the window onto the
 * photo image, and each act scales the layers to fit the photo stack's place on the stage.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;

/**
 * The photo in a frame, shown in the photo's place: the mode sets the frame around the photo, the
 * photo can be moved and resized inside it, and the frame takes a colour. Its layers, the frame
 * and the photo over it, are laid out in pixels of the framed photo.
 */
public class BorderMaker extends Group {

	/** The photo's place in the frame: dragged to move, by a corner to resize, in the photo's aspect. */
	public static class PhotoManip extends HighlightWindow {
		PhotoManip(Actor frame) {
			super(frame);
		}

		@Override
		protected void drawShade(Batch batch, float parentAlpha) {
			// The frame around the photo shows in its own colour.
		}
	}

	private final Texture mPhoto;
	private final Group mLayers = new Group();
	private final Image mFrame;
	private final Image mPhotoLayer;
	private final PhotoManip mPhotoManip;
	private String mMode;
	private boolean mFlipped = false;

	public BorderMaker(Texture photo, Drawable background) {
		mPhoto = photo;
		mFrame = new Image(background);
		mPhotoLayer = new Image(photo);
		mLayers.addActor(mFrame);
		mLayers.addActor(mPhotoLayer);
		mLayers.setTouchable(Touchable.disabled);
		addActor(mLayers);
		// The manipulator is added after the layers, so it is drawn above them and hit first by
		// touches.
		addActor(mPhotoManip = new PhotoManip(mFrame));
	}

	/**
	 * Sizes the frame for the mode (compared by reference with Resource's names) around the photo,
	 * which goes back to its own size in its place: a margin of a twentieth of the photo's longer
	 * side, four of them under a polaroid, a blank half beside a fold, two all round a
	 * standard-plus, and a square with the photo in its middle.
	 */
	public void setMode(String mode) {
		mMode = mode;
		int pw = mPhoto.getWidth(), ph = mPhoto.getHeight();
		// For a 400 x 300 photo the margin is 20, so the standard frame is 440 x 340, and a square
		// one is 440 on each side with 20 left and right and 70 below and above.
		int m = Math.round(Math.max(pw, ph) * 0.05f);
		int left = m, right = m, bottom = m, top = m;
		if (mode == Resource.BorderSquare) {
			int side = Math.max(pw, ph) + 2 * m;
			left = (side - pw) / 2;
			right = side - pw - left;
			bottom = (side - ph) / 2;
			top = side - ph - bottom;
		} else if (mode == Resource.BorderPolaroid) {
			bottom = mFlipped ? m : 4 * m;
			top = mFlipped ? 4 * m : m;
		} else if (mode == Resource.BorderFold) {
			// With one side at pw + 3m and the other at m, the frame is 2pw + 4m wide. The photo
			// and its two margins fill one half exactly, and the other half is blank; unflipped,
			// the blank half is on the left.
			left = mFlipped ? m : pw + 3 * m;
			right = mFlipped ? pw + 3 * m : m;
		} else if (mode == Resource.BorderStandardPlus) {
			left = right = bottom = top = 2 * m;
		}
		mLayers.setSize(left + pw + right, bottom + ph + top);
		mFrame.setSize(mLayers.getWidth(), mLayers.getHeight());
		// Any move or resize made in the manipulator is lost here, so changing the mode or
		// flipping starts the photo over.
		mPhotoManip.setAspectConstraint(pw, ph);
		mPhotoManip.mWindow.set(left, bottom, pw, ph);
	}

	/** Puts the thick side of a polaroid or the blank half of a fold on the other side. */
	public void flip() {
		mFlipped = !mFlipped;
		setMode(mMode);
	}

	public void centerHorizontally() {
		Rectangle w = mPhotoManip.mWindow;
		w.x = (mFrame.getWidth() - w.width) * 0.5f;
	}

	public void centerVertically() {
		Rectangle w = mPhotoManip.mWindow;
		w.y = (mFrame.getHeight() - w.height) * 0.5f;
	}

	public void expand() {
		mPhotoManip.expandToFit();
	}

	public void setBorderColor(Color color) {
		mFrame.setColor(color);
	}

	/** The frame and the photo over it, in pixels of the framed photo (y up), as large as the frame. */
	public Group getLayers() {
		// The photo image is copied from the window here, so a caller reading the layers, such as
		// apply, sees the latest move or resize even between frames.
		Rectangle w = mPhotoManip.mWindow;
		mPhotoLayer.setBounds(w.x, w.y, w.width, w.height);
		return mLayers;
	}

	public PhotoManip getPhotoManip() {
		return mPhotoManip;
	}

	public void hide() {
		setVisible(false);
	}

	public void show() {
		setVisible(true);
	}

	@Override
	public void act(float delta) {
		getLayers();
		// The frame takes the photo's place on the screen, as large as fits in it.
		PhotoStack photos = Arto.instance().getPhotoStage().getPhotos();
		// The stack's corners are taken to stage coordinates, so the frame lands wherever the
		// stack currently is.
		Vector2 p0 = photos.localToStageCoordinates(new Vector2(0, 0));
		Vector2 p1 = photos.localToStageCoordinates(new Vector2(photos.getWidth(), photos.getHeight()));
		// The smaller ratio keeps the whole frame visible: a 440 x 340 frame in an 880 x 1020 area
		// gets scale 2, and the position centres the 880 x 680 result both ways.
		float scale = Math.min((p1.x - p0.x) / mLayers.getWidth(), (p1.y - p0.y) / mLayers.getHeight());
		mLayers.setScale(scale);
		mLayers.setPosition((p0.x + p1.x - mLayers.getWidth() * scale) * 0.5f, (p0.y + p1.y - mLayers.getHeight() * scale) * 0.5f);
		super.act(delta);
	}
}
