/*
 * Builds the import screen: a row of gallery, camera and flickr buttons whose commands ask the
 * platform for an image, with a resolution bar below them. When onGetImage receives an image, the
 * panel keeps that original texture, makes a copy scaled to the chosen bound through prepareImage
 * and makeClone, and hands the copy to the photo frame. It then rotates the screen to match the
 * image's orientation and moves to the next panel. A later resolution change rebuilds the copy
 * from the kept original, so the original stays alive until the next image replaces and disposes
 * it.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.symedex.arto.Arto;
import com.symedex.arto.Resource;
import com.symedex.arto.UIStage.HelpOverlay;
import com.symedex.arto.jni.JniRenderer;
import com.symedex.arto.ui.InfoOverlay.Info.Anchor;

public class ImportingPanel extends Panel {

	/**
	 * Sentinel meaning no bound: while mResolutionBound equals it, prepareImage keeps the image's
	 * own size.
	 */
	private final int FULL_RESOLUTION 		= 0;
	private int mResolutionBound 			= FULL_RESOLUTION;
	/**
	 * The last original image received, owned by this panel; kept so a resolution change can
	 * rescale from full detail.
	 */
	Texture mImportedImage 					= null;
	private final CommandButton mCameraButton;
	private final ResolutionBar mResolutionBar;
	private ImportingSidePanel mSidePanel;

	/*
	 * Panel that lets a user import an image from gallery, camera, or flickr.
	 */
	public ImportingPanel() {
		super();

		row().expandY();
		addMainAction("gallery", "Gallery");
		// Only the camera button is kept, so it can be disabled on devices without a camera and
		// used as an anchor for help text.
		mCameraButton = addMainAction("camera", "Camera");
		addMainAction("flickr", "Flickr");
		
		row().expandY();
		mResolutionBar = new ResolutionBar();
		// Spans the three columns of the action buttons added in the row above.
		add(mResolutionBar).center().colspan(3);
		
		mSidePanel = new ImportingSidePanel();
		addActor(mSidePanel);
		// Navigation starts disabled; show() enables it according to the frame's state.
		mSidePanel.enableNavigation(false, false);
		
		if(!Arto.platform().hasCamera())
			mCameraButton.disable();
			
		Arto.platform().addListener( 
			new CommandHandler() {

				@Override
				public void onTookPicture(PlatformMessage pm) {
				}

				@Override
				public void onPickedFromGallery(PlatformMessage pm) {
				}

				@Override
				public void onPickedFromFlickr(PlatformMessage pm) {
				}
			});
		}

	private void importFromCamera() {
		Arto.platform().takePicture();
	}

	private void importFromFlickr()	{
		Arto.platform().pickFromFlickr();
	}
	
	private void importFromGallery() {
		Arto.platform().pickFromGallery();
	}

	/* A panel that enables a user to select resolution to import image with.
	 * 
	 */
	protected class ResolutionBar extends OptionBar implements CommandButton.Handler {
		
		ResolutionBar() {
			setCommandHandler(this);
			// Each label goes through the addButton override below, which adds a text label; the
			// same strings are the commands setResolutionMode matches.
			addButtons("Screen", "1280", "1024", "800", "640");
		}

		@Override
		public Button addButton(String command) {
			Button b = super.addButton(command);
			Label l = new Label(command, Resource.instance(), "default");
			l.setFontScale(0.8f);
			b.add(l);
			// Left-aligned with padding of 20% of the button's preferred height on every side.
			b.left().pad(0.2f * b.getPrefHeight());
			return b;
		}
		
		@Override
		public void handleCommand(String command, Button sender) {
			ImportingPanel.this.setResolutionMode(command);
		}
	}
	
	/*
	 * Creates a clone of a texture.
	 * @param texture The texture to be cloned.
	 * @param w The width of the cloned texture.
	 * @param h The height of the cloned texture.
	 * @return A clone of the texture.
	 */
	private Texture makeClone(Texture texture, int w, int h) {
		// The clone takes the source's pixel format; equal sizes use a plain native copy, any
		// other size a native resize.
		Texture clone = new Texture(w, h, texture.getTextureData().getFormat());
		if (w == texture.getWidth() && h == texture.getHeight())
			JniRenderer.copy(clone.getTextureObjectHandle(), texture.getTextureObjectHandle(),
					w, h);
		else
			JniRenderer.resize(clone.getTextureObjectHandle(), w, h,
					texture.getTextureObjectHandle(), texture.getWidth(), texture.getHeight());
		clone.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		return clone;
		
	}
	
	/* Resizes the image to be imported to a selected resolution.
	 * 
	 * @param image The image texture to be imported.
	 * @return A clone of the texture up to the selected resolution.
	 */

	private Texture prepareImage(Texture image) {
		// Scales the longer side to the bound and keeps the aspect ratio: 3000x2000 with bound
		// 1280 gives h = 2000/3000*1280 = 853.3, cast to 1280x853; a square takes the else branch
		// and becomes bound x bound. Smaller images are scaled up too, e.g. 640x480 to 1280x960.
		float w = image.getWidth(), h = image.getHeight();
		if (mResolutionBound != FULL_RESOLUTION) {
			if (w > h) {
				h = h / w * mResolutionBound;
				w = mResolutionBound;
			}
			else {
				w = mResolutionBound * (w / h);
				h = mResolutionBound;
			}
		}
		return makeClone(image, (int) w, (int) h);
	}
	
	/*
	 * Resolution mode for the photo to be imported. The maximum resolution of the
	 * photo will vary depending on the screen resolution of the device.
	 */
	final void setResolutionMode(String mode) {
		// An unrecognised mode leaves the bound at FULL_RESOLUTION; "Screen" uses the longer
		// screen side, e.g. 1920 on a 1080x1920 display.
		int bound = FULL_RESOLUTION;
		if (mode == "640")
			bound = 640;
		else if (mode == "800")
			bound = 800;
		else if (mode == "1024")
			bound = 1024;
		else if (mode == "1280")
			bound = 1280;
		else if (mode == "Screen")
			bound = Math.max(Gdx.graphics.getWidth(),
					Gdx.graphics.getHeight());
		// Work is done only on a change; a loaded image is then rescaled and re-imported with the
		// frame's current sharable flag, which also discards the frame's effects.
		if (bound != mResolutionBound) {
			mResolutionBound = bound; 
			if (mImportedImage != null) {
				Texture clone = prepareImage(mImportedImage);
				PhotoFrame frame = Arto.instance().getPhotoStage().getPhotoFrame();
				frame.importPhoto(clone, frame.getPhotos().isSharable());
			}
		}
	}

	@Override
	public void handleCommand(String command, Button sender) {
		// Any other command trips the assertion when assertions are enabled.
		if (command == "gallery")
			importFromGallery();
		else if (command == "camera")
			importFromCamera();
		else if (command == "flickr")
			importFromFlickr();
		else assert(false);
	}

	@Override
	public void layout() {
		float h = Gdx.graphics.getHeight();

		// Top padding is 20% and bottom 10% of the screen height; it is set before super.layout
		// places the children.
		pad(h * 0.2f, 0, h * 0.1f, 0);
		
		super.layout();
	}
	
	public void onGetImage(Texture image, boolean sharable) {
		
		// Only the previous original is disposed here; the copies handed to the frame are not
		// touched.
		if (mImportedImage != null)
			mImportedImage.dispose();
		
		mImportedImage = image;
		Texture clone = prepareImage(image);
		PhotoFrame frame = Arto.instance().getPhotoStage().getPhotoFrame();
		frame.importPhoto(clone, sharable);
		
		// A square image counts as portrait.
		boolean wantPortrait = image.getHeight() >= image.getWidth();
		
		if (wantPortrait && !Arto.instance().getUIStage().isPortrait())
			Arto.platform().rotateToPortrait();
		else if (!wantPortrait && Arto.instance().getUIStage().isPortrait())
			Arto.platform().rotateToLandscape();
		
		Arto.instance().getUIStage().nextPanel();
	}
	
	@Override
	public void show(float duration, Transition transition) {
		super.show(duration, transition);
		PhotoFrame pf = Arto.instance().getPhotoStage().getPhotoFrame();
		// Navigation depends on the frame: one flag follows whether an effect exists, the other
		// whether a photo is loaded.
		mSidePanel.enableNavigation(pf.hasEffect(), pf.hasPhoto());
		Arto.instance().getUIStage().showHelpButton(true);
	}
	
	@Override
	public void showHelp() {
		HelpOverlay help = Arto.instance().getUIStage().addHelpOverlay();
		// Help anchors and offsets differ between portrait and landscape because the bar sits in a
		// different place.
		if (Arto.instance().getUIStage().isPortrait()) {
			help.addHelp(mCameraButton, "import photo from", Anchor.N);
			help.addHelp(mResolutionBar, "maximum resolution of photo\nto be scaled within", Anchor.S, 0, mResolutionBar.getPrefHeight() * 0.2f);
		}
		else {
			help.addHelp(mCameraButton, "import photo from", Anchor.NE);
			help.addHelp(mResolutionBar, "maximum resolution of photo\nto be scaled within", Anchor.SW, -mResolutionBar.getPrefWidth() * 0.4f, mResolutionBar.getPrefHeight() * 0.2f);
		}
		help.show();
	}

	@Override
	public Color tint() {
		return Resource.BLACK_90;
	}
}
