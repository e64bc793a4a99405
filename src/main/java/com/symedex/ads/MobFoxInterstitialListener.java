/*
 * Handles MobFox interstitial results. a() does nothing, while b() logs and schedules another
 * interstitial request after AD_REFRESH_DELAY every time it runs.
 */
package com.symedex.ads;

import android.util.Log;

import com.adsdk.sdk.b_2;

final class MobFoxInterstitialListener implements b_2
{
	private MobFoxInterstitialAd interstitialAd;
	
	MobFoxInterstitialListener(MobFoxInterstitialAd ad) {
		interstitialAd = ad;
	}
	
	@Override
	public void a() {}
	
	@Override
	public void b()
	{
		Log.d("MobFoxPublisher", "failed to receive interstitial ad");
		interstitialAd.controller.requestInterstitialAd(interstitialAd.controller.AD_REFRESH_DELAY);
	}
}
