/*
 * Connects the shared controller flow to the MobFox library. One publisher id is used for both the
 * banner and the interstitial, the child-safe flag is always false, and no location is ever
 * supplied. Configuration changes rebuild a laid-out banner, move it into the old view's parent
 * with the old params, then call loadBannerAd.
 */
package com.symedex.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsdk.sdk.video.am;

public final class MobFoxAdController extends BaseAdController
{
	MobFoxBannerAd bannerAd;
	private MobFoxInterstitialAd interstitialAd;

	public MobFoxAdController(Activity activity, String publisherId, boolean queryTestMode)
	{
		super(activity, false, queryTestMode);
		
		bannerAd = new MobFoxBannerAd(this, activity, publisherId);
		interstitialAd = new MobFoxInterstitialAd(this, activity, publisherId);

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
	public final void destroy()
	{
		// The banner gets the same d() call that MobFoxBannerAd.loadAd() makes, followed by two
		// static library calls.
		bannerAd.loadAd();
		
        am.b();
        com.adsdk.sdk.video.f.c();
	}

	@Override
	protected final Location getLocation() {
		return null;
	}
	
	@Override
	public final void loadBannerAd() {
	}
	
	@Override
	public final void loadInterstitialAd() {
		interstitialAd.loadAd();
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		View oldAdView = bannerAd.getView();
		
		int adWidth = oldAdView.getWidth();
		// Width 0 means the banner was never laid out, so the rebuild is skipped.
		if (adWidth > 0)
		{
			bannerAd.recreateAdView();

			RelativeLayout parent = (RelativeLayout) oldAdView.getParent();
			ViewGroup.LayoutParams adParams = oldAdView.getLayoutParams();
			
			parent.removeView(oldAdView);
			parent.addView(bannerAd.getView(), adParams);

			loadBannerAd(); // Load a banner ad.
		}
	}
}
