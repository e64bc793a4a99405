/*
 * Sets up the concrete launcher activity. It supplies a single sketch effect and the IDs that the
 * base class's four ad controller factories need. In onCreate it shows a store rating prompt, then
 * runs the base setup, then initializes the Flickr handler with a key and secret. Of the four
 * factories, the base class's default publisher list reaches only the AdMob one.
 */
package com.symedex.arto.android;

import android.os.Bundle;

import com.symedex.ads.AdMobAdController;
import com.symedex.ads.AmazonAdController;
import com.symedex.ads.MillennialAdController;
import com.symedex.ads.MobFoxAdController;
import com.symedex.arto.android.lib.ArtoAdsAndroidApplication;
import com.symedex.arto.android.lib.FlickrHandler;
import com.symedex.arto.effect.Effect;
import com.symedex.arto.effect.SketchEffect;
import com.symedex.rate.RateHelper;

public class AndroidLauncher extends ArtoAdsAndroidApplication {

	/**
	 * Null until effectMakers is first called.
	 */
	Effect.Maker[] mEffectMakers = null;

	@Override
	protected Effect.Maker[] effectMakers() {
		// Built once, so every call returns the same one-element array holding the sketch maker.
		if (mEffectMakers == null) {
			mEffectMakers = new Effect.Maker[] { SketchEffect.maker() };
		}
		return mEffectMakers;
	}

    @Override
    protected AdMobAdController createAdMobPublisher() {
        return createAdMobPublisher("YOUR_ADMOB_BANNER_AD_UNIT_ID",
                "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
    }

    @Override
    protected AmazonAdController createAmazonPublisher() {
        return createAmazonPublisher("YOUR_AMAZON_APP_KEY");
    }

    @Override
    protected MillennialAdController createMillennialMediaPublisher() {
        return createMillennialMediaPublisher("YOUR_MILLENNIAL_BANNER_APID", "YOUR_MILLENNIAL_INTERSTITIAL_APID");
    }

    @Override
    protected MobFoxAdController createMobFoxPublisher() {
        return createMobFoxPublisher("YOUR_MOBFOX_PUBLISHER_ID");
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The appstore string resource picks the rating path: one store name gets four fixed page
        // addresses, and any other name is passed on together with the product_id resource.
        String marketName = getString(R.string.appstore);
        if (marketName.equals("Opera")) {
            RateHelper.showRatePrompt(this,
                "http://apps.opera.com/artofree_sketch.html",
                "http://apps.opera.com/artofree_sketch.html",
                "http://apps.opera.com/arto_sketch.html",
                "http://apps.opera.com/arto_sketch.html");
        }
        else {
            RateHelper.showRatePrompt(this, marketName, getString(R.string.product_id));
        }
        super.onCreate(savedInstanceState);
        FlickrHandler.initialize("YOUR_FLICKR_API_KEY",
                "YOUR_FLICKR_API_SECRET");
	}
}
