/*
 * Ties Google's banner and interstitial to BaseAdController's loading cycle. loadBannerAd and
 * loadInterstitialAd are the hooks that AdHandler's Runnables call, and both send requests built
 * by makeAdRequest from getLocation and the child-safe and test flags. A failed interstitial load
 * that is not a network error reschedules itself after AD_REFRESH_DELAY through
 * requestInterstitialAd. The interstitialAd wrapper chooses at show time between Google's
 * interstitial and the mediation controller. On a configuration change the banner view is swapped
 * for a fresh one in the same layout slot and reloaded.
 */
package com.symedex.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.a_2;

/**
 * Controller for Google's network: a GoogleBannerAd and an interstitial, both loaded with
 * makeAdRequest. getLocation is still abstract here, as in MillennialAdController.
 */
abstract class GoogleAdController extends BaseAdController
{
	private GoogleBannerAd bannerAd;
	private com.google.android.gms.ads.InterstitialAd interstitial;
	
	/**
	 * If nothing has loaded, the mediation controller's interstitial is shown instead, if one is
	 * set.
	 */
	private final InterstitialAd interstitialAd = new InterstitialAd() {
		@Override
		public void show() {
			if (interstitial.b()) {
				interstitial.c();
			}
			else {
				mediateIntersitialAd();
			}
		}
	};
	
	GoogleAdController(Activity activity, String bannerAdUnitId, String interstitialAdUnitId, boolean childSafe, boolean testMode)
	{
		super(activity, childSafe, testMode);
		
		bannerAd = new GoogleBannerAd(this, activity, bannerAdUnitId);
		
		interstitial = new com.google.android.gms.ads.InterstitialAd(activity);
		interstitial.a(interstitialAdUnitId);
		interstitial.a(new a_2() {
			@Override
			public void a(int errorCode) {
				// As for the banner: a network error gets no timed retry.
				if (errorCode != a_2.NETWORK_ERROR) {
					requestInterstitialAd(AD_REFRESH_DELAY);
				}
			}
		});
		
		// Hooks the banner view's pre-draw pass so the controller learns its size in dips.
		registerAdViewReadyListener(bannerAd.getView());
	}
	
	@Override
	public final BannerAd getBannerAd() {
		return bannerAd;
	}
	
	@Override
	public final View getBannerAdView() {
		return bannerAd.getView();
	}
	
	@Override
	public final InterstitialAd getInterstitialAd() {
		return interstitialAd;
	}
	
	@Override
	public final void destroy() {
		bannerAd.destroyAdView();
	}
	
	@Override
	public final void loadBannerAd() {
		bannerAd.requestAd();
	}
	
	@Override
	public final void loadInterstitialAd() {
		interstitial.a(makeAdRequest());
	}
	
	/**
	 * getLocation is called anew for each request, so every request carries the subclass's current
	 * answer.
	 */
	final AdRequest makeAdRequest() {
		return new AdRequest(getLocation(), isChildSafe(), isTestMode());
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		View oldAdView = bannerAd.getView();
		
		// Skipped at zero width. Otherwise the banner is rebuilt and the new view goes into the
		// old parent with the old params.
		if (oldAdView.getWidth() > 0)
		{
			bannerAd.recreateAdView();
			
			// The cast requires the banner to sit directly in a RelativeLayout; any other parent
			// throws ClassCastException here.
			RelativeLayout parent = (RelativeLayout) oldAdView.getParent();
			ViewGroup.LayoutParams adParams = oldAdView.getLayoutParams();
			
			parent.removeView(oldAdView);
			parent.addView(bannerAd.getView(), adParams);
			
			loadBannerAd();
		}
	}
}
