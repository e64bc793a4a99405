/*
 * Handles taps on the instant-save button. Each click plays the click sound, saves the photo
 * stage's top photo as a JPEG with argument 90 under a fresh filename, then asks the platform for
 * an interstitial ad. The stored button and panel are not read by onClicked.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.symedex.arto.Arto;
import com.symedex.arto.Platform;
import com.symedex.arto.Resource;
import com.symedex.arto.SoundManager;

class InstantSaveClickListener extends SingleClickListener {
	
	final EffectPanel.InstantSaveButton button;
	final EffectPanel panel;
	
	InstantSaveClickListener(EffectPanel.InstantSaveButton button, float eventDistance, EffectPanel panel) {
		// EffectPanel passes Resource.TAP_DISTANCE_IN_INCHS here.
		super(eventDistance);
		this.button = button;
		this.panel = panel;
	}

	@Override public void onClicked(InputEvent event, float x, float y) {
		SoundManager.click();
		Texture photo = Arto.instance().getPhotoStage().getPhotos().getTopPhoto();		
		// The extension is appended to the name from Resource.newFilename.
		Arto.platform().saveJpg(Resource.newFilename() + ".jpg", photo, 90);
		Arto.platform().showInterstitialAd(Platform.USE_AD_PUBLISHER_ADMOB);
	}
	
}
