/*
 * Wraps a MobFox interstitial. The constructor wires its listener and issues the first load with
 * the same a() call that loadAd() makes.
 */
package com.symedex.ads;

import android.content.Context;

final class MobFoxInterstitialAd implements InterstitialAd
{
	final MobFoxAdController controller;
	private com.adsdk.sdk.c interstitial;
	
	public MobFoxInterstitialAd(MobFoxAdController adController, Context context, String pubId)
	{
		controller = adController;
		interstitial = new com.adsdk.sdk.c(context, "http://my.mobfox.com/request.php", pubId);
		
		interstitial.a(new MobFoxInterstitialListener(this)); // delegate
		interstitial.d();
		interstitial.e();
		interstitial.f();
		interstitial.a();
	}

	@Override
	public final void show()
	{
		// If this library check is false, showing falls back to the mediation controller.
		if (interstitial.b()) {
			interstitial.c();
		}
		else {
			controller.mediateIntersitialAd();
		}
	}

	public final void loadAd()
	{
		interstitial.a();
	}
}
