package com.symedex.ads;

import android.util.Log;

import com.amazon.device.ads.ba;
import com.amazon.device.ads.bb;
import com.amazon.device.ads.do_;

final class AmazonInterstitialListener extends do_
{
	private AmazonInterstitialAd interstitialAd;
	
	AmazonInterstitialListener(AmazonInterstitialAd ad) {
		interstitialAd = ad;
	}
	
	@Override
	public void a() {
		interstitialAd.loaded = true;
	}
	
	/**
	 * Executed after an ad has failed to load.
	 * @param error the error with its code and message
	 */
	@Override
	public void a(ba error)
	{
		Log.d("AmazonAdPublisher", "failed to receive interstitial ad (" + error.b() + ")");
		
		// Network errors get no timed retry, and other errors retry in 30 s. loaded is cleared
		// either way, so show() falls back to mediation.
		if (error.a() != bb.NETWORK_ERROR) {
			interstitialAd.controller.requestInterstitialAd(interstitialAd.controller.AD_REFRESH_DELAY);
		}

		interstitialAd.loaded = false;
	}
}
