/*
 * Abstract base for controllers on the Millennial Media library. Subclasses supply getLocation,
 * which the banner and interstitial read while configuring. The constructor hands the activity to
 * the library before building both wrappers, and passes the child-safe and test flags to the base
 * class. On a configuration change, a laid-out banner is reconfigured, swapped into its parent
 * with the old view's params, and requested again.
 */
package com.symedex.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.millennialmedia.android.dp;

public abstract class MillennialAdController extends BaseAdController
{
	MillennialBannerAd mBannerAd;
	private MillennialInterstitialAd mInterstitialAd;
	
	public MillennialAdController(Activity activity, String bannerAdId, String interstitialAdId, boolean childSafe, boolean testMode)
	{
		super(activity, childSafe, testMode);

		dp.h(activity);
		
		mBannerAd = new MillennialBannerAd(this, activity, bannerAdId);
		mInterstitialAd = new MillennialInterstitialAd(this, activity, interstitialAdId);

		registerAdViewReadyListener(mBannerAd.getView());
	}

	@Override
	public BannerAd getBannerAd() {
		return mBannerAd;
	}
	
	@Override
	public View getBannerAdView() {
		return mBannerAd.getView();
	}
	
	@Override
	public InterstitialAd getInterstitialAd() {
		return mInterstitialAd;
	}
	
	@Override
	public void destroy() {
	}
	
	@Override
	public void loadBannerAd() {
		mBannerAd.requestAd();
	}

	@Override
	public void loadInterstitialAd() {
		mInterstitialAd.loadAd();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		View oldAdView = mBannerAd.getView();
		
		int adWidth = oldAdView.getWidth();
		// A zero width means the banner has not been laid out, so nothing is rebuilt.
		if (adWidth > 0)
		{
			mBannerAd.recreateAdView();

			// oldAdView still refers to the replaced view, so the parent and params come from the
			// old placement.
			RelativeLayout parent = (RelativeLayout) oldAdView.getParent();
			ViewGroup.LayoutParams adParams = oldAdView.getLayoutParams();
			
			parent.removeView(oldAdView);
			parent.addView(mBannerAd.getView(), adParams);

			loadBannerAd(); // Load a banner ad.
		}
	}
}
