/*
 * Runs as the Google banner's loads end and swaps banners through the controller's
 * activateBannerAd, passing the Google banner first from a() and the house banner first from
 * a(int). It reads the controller's active banner, house banner and AD_REFRESH_DELAY straight
 * through bannerAd.controller, so those members must stay visible within the package.
 */
package com.symedex.ads;

import com.google.android.gms.ads.a_2;

/**
 * Switches between the Google banner and the house banner as the banner's loads end.
 */
final class GoogleBannerListener extends a_2
{
	private final GoogleBannerAd bannerAd;
	
	GoogleBannerListener(GoogleBannerAd ad) {
		bannerAd = ad;
	}
	
	@Override
	public void a()
	{
		// Skipped when this banner is already active, so its fade-in is not restarted.
		if (bannerAd.controller.mActiveBannerAd != bannerAd) {
			bannerAd.controller.activateBannerAd(bannerAd, bannerAd.controller.mHouseBannerAd);
		}
	}
	
	@Override
	public void a(int errorCode)
	{
		// Failure activates the house banner. A network error gets no timed retry, because
		// onNetworkConnectivityChanged requests a new ad when the connection returns.
		bannerAd.controller.activateBannerAd(bannerAd.controller.mHouseBannerAd, bannerAd);
		
		if (errorCode != a_2.NETWORK_ERROR) {
			bannerAd.controller.requestBannerAd(bannerAd.controller.AD_REFRESH_DELAY);
		}
	}
}
