/*
 * Wraps a Millennial interstitial configured with its id, an optional location and metadata. The
 * first load is issued during construction, using the same call that loadAd() makes.
 */
package com.symedex.ads;

import android.content.Context;
import android.location.Location;

import com.millennialmedia.android.dc;
import com.millennialmedia.android.do_;

final class MillennialInterstitialAd implements InterstitialAd
{
	private dc interstitial;
	private MillennialAdController controller;
	
	public MillennialInterstitialAd(MillennialAdController adController, Context context, String interstitialId)
	{
		controller = adController;
		
		interstitial = new dc(context);
		interstitial.a(interstitialId);
		
		Location location = controller.getLocation();
		if (location != null) {
			do_.a(location);
		}
		
		do_ adMeta = new do_();
		if (controller.isChildSafe()) {
			adMeta.a("13");
		}
		interstitial.a(adMeta);
		
		interstitial.a();
	}
	
	@Override
	public final void show()
	{
		// When this check on the library object is false, the show is handed to the mediation
		// controller, and nothing here reloads the ad.
		if (interstitial.b()) {
			interstitial.c();
		}
		else {
			controller.mediateIntersitialAd();
		}
	}
	
	public final void loadAd() {
		interstitial.a();
	}
}
