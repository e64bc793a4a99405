/*
 * Binds a Handler to the main looper so all of this work reaches the controller on the UI thread.
 * The two Runnable fields each call one of the controller's load methods. handleMessage maps the
 * controller's message codes to fading the active banner view out or in, or to showing the
 * interstitial.
 */
package com.symedex.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the controller's ad requests and banner and interstitial messages on the main thread.
 */
final class AdHandler extends Handler
{
	private final BaseAdController controller;
	
	final Runnable bannerRequest = new Runnable() {
		@Override
		public void run() {
			controller.loadBannerAd();
		}
	};
	
	final Runnable interstitialRequest = new Runnable() {
		@Override
		public void run() {
			controller.loadInterstitialAd();
		}
	};
	
	AdHandler(BaseAdController adController)
	{
		super(Looper.getMainLooper());
		controller = adController;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// A code other than these three is dropped without effect.
		switch (msg.what) {
		case BaseAdController.HIDE_BANNER_AD:
			controller.fadeOutBannerAd(controller.getActiveBannerAdView());
			break;
		case BaseAdController.SHOW_BANNER_AD:
			controller.fadeInBannerAd(controller.getActiveBannerAdView());
			break;
		case BaseAdController.SHOW_INTERSTITIAL_AD:
			controller.getInterstitialAd().show();
			break;
		}
	}
}
