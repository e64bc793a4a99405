/*
 * Builds the photo side once. The frame sits inside a drag scroll pane that fills the stage, and
 * the display processor is handed the photo stack that the frame returns at construction. The
 * getters expose these parts to the UI, and dispose releases the frame before the stage's own
 * resources.
 */
package com.symedex.arto;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.symedex.arto.ui.DisplayProcessor;
import com.symedex.arto.ui.DragScrollPane;
import com.symedex.arto.ui.PhotoFrame;
import com.symedex.arto.ui.PhotoStack;

/**
 * The stage under the UI: the photo frame in a content pane filling the screen.
 */
public class PhotoStage extends Stage {
	private final PhotoFrame mPhotoFrame = new PhotoFrame();
	private final DragScrollPane mContentPane = new DragScrollPane(mPhotoFrame);
	private final DisplayProcessor mOutputProc = new DisplayProcessor(mPhotoFrame.getPhotos());

	public PhotoStage() {
		super(new ScreenViewport());
		mContentPane.setFillParent(true);
		addActor(mContentPane);
	}

	public PhotoFrame getPhotoFrame() {
		return mPhotoFrame;
	}

	public PhotoStack getPhotos() {
		return mPhotoFrame.getPhotos();
	}

	public DisplayProcessor getOutputProc() {
		return mOutputProc;
	}

	public DragScrollPane getContentPane() {
		return mContentPane;
	}

	public void enableMoveMode(boolean enable) {
		mPhotoFrame.enableMoveMode(enable);
	}

	@Override
	public void dispose() {
		mPhotoFrame.dispose();
		super.dispose();
	}
}
