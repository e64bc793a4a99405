/*
 * Runs the shared banner and interstitial flow of BaseAdController on the Amazon ads library. The
 * constructor passes the app key and test flag to the library, builds one banner and one
 * interstitial wrapper, and registers the banner view for a ready listener next to the house
 * banner. Both load methods reuse the single request object set up at field initialization. On a
 * configuration change, a laid-out banner is rebuilt, put back in its parent with the old layout
 * params, and loaded again.
 */
package com.symedex.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.device.ads.ci;

public final class AmazonAdController extends BaseAdController
{
	AmazonBannerAd bannerAd;
	private AmazonInterstitialAd interstitialAd;
	/**
	 * Built once and shared by every banner and interstitial load.
	 */
	private ci adRequest = new ci().b();

	public AmazonAdController(Activity activity, String appKey, boolean queryTestMode)
	{
		super(activity, false, queryTestMode);
		
		com.amazon.device.ads.q.a(appKey);
		com.amazon.device.ads.q.b(queryTestMode);
		com.amazon.device.ads.q.a(queryTestMode);
		
		bannerAd = new AmazonBannerAd(this, activity);
		interstitialAd = new AmazonInterstitialAd(this, activity);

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
		bannerAd.destroyAdLayout();
	}

	@Override
	protected final Location getLocation() {
		return null;
	}
	
	@Override
	public final void loadBannerAd() {
		bannerAd.loadAd(adRequest);
	}

	@Override
	public final void loadInterstitialAd() {
		interstitialAd.loadAd(adRequest);
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		View oldAdView = bannerAd.getView();
		
		int adWidth = oldAdView.getWidth();
		// A zero width means the banner has not been laid out yet, so there is nothing to rebuild.
		if (adWidth > 0)
		{
			bannerAd.recreateAdLayout();

			// oldAdView still refers to the old layout. Its parent and params are read after the
			// rebuild, and the new layout takes its place with the same params.
			RelativeLayout parent = (RelativeLayout) oldAdView.getParent();
			ViewGroup.LayoutParams adParams = oldAdView.getLayoutParams();
			
			parent.removeView(oldAdView);
			parent.addView(bannerAd.getView(), adParams);

			loadBannerAd(); // Load a banner ad.
		}
	}
}
