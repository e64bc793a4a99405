/*
 * Switches the Amazon controller between its network banner and the house banner as load callbacks
 * arrive.
 */
package com.symedex.ads;

import com.amazon.device.ads.ba;
import com.amazon.device.ads.bb;
import com.amazon.device.ads.do_;

final class AmazonBannerListener extends do_
{
	private AmazonBannerAd bannerAd;
	
	AmazonBannerListener(AmazonBannerAd ad) {
		bannerAd = ad;
	}
	
	@Override
	public void a()
	{
		// Skipping when the network banner is already active avoids cancelling and restarting its
		// fade.
		if (bannerAd.controller.mActiveBannerAd != bannerAd.controller.bannerAd) {
			bannerAd.controller.activateBannerAd(bannerAd.controller.bannerAd, bannerAd.controller.mHouseBannerAd);
		}
	}

	/**
	 * Executed after an ad has failed to load.
	 * @param error the error with its code
	 */
	@Override
	public void a(ba error)
	{
		if (bannerAd.controller.mActiveBannerAd != bannerAd.controller.mHouseBannerAd) {
			bannerAd.controller.activateBannerAd(bannerAd.controller.mHouseBannerAd, bannerAd.controller.bannerAd);
		}

		// Other errors retry after AD_REFRESH_DELAY. Network errors get no timed retry and wait
		// for onNetworkConnectivityChanged(true) to request again.
		if (error.a() != bb.NETWORK_ERROR) {
			bannerAd.controller.requestBannerAd(bannerAd.controller.AD_REFRESH_DELAY);
		}
	}
}
