/*
 * Holds an Amazon interstitial plus a loaded flag, which AmazonInterstitialListener sets in a()
 * and clears in a(ba).
 */
package com.symedex.ads;

import android.app.Activity;

import com.amazon.device.ads.ci;
import com.amazon.device.ads.ee;

final class AmazonInterstitialAd implements InterstitialAd
{
	final AmazonAdController controller;
	private ee interstitial;
	boolean loaded;
	
	public AmazonInterstitialAd(AmazonAdController adController, Activity activity)
	{
		controller = adController;
		
		loaded = false;

		interstitial = new ee(activity);
		interstitial.a(new AmazonInterstitialListener(this));
	}

	@Override
	public final void show()
	{
		if (loaded) {
			interstitial.c();
		}
		else {
			controller.mediateIntersitialAd();
		}

		// Cleared after either branch, so the next show needs a fresh a() callback before it uses
		// the Amazon ad.
		loaded = false;
	}

	public final void loadAd(ci adRequest) {
		interstitial.a(adRequest);
	}
}
