/*
 * Moves the Millennial controller between its network banner and the house banner as requests
 * complete or fail.
 */
package com.symedex.ads;

import com.millennialmedia.android.db;
import com.millennialmedia.android.fg;

final class MillennialBannerRequestListener extends fg
{
	private MillennialBannerAd bannerAd;
	
	MillennialBannerRequestListener(MillennialBannerAd ad) {
		bannerAd = ad;
	}
	
	@Override
	public void requestCompleted$5ae88383(android.support.v4.content.c request)
	{
		if (bannerAd.controller.mActiveBannerAd != bannerAd.controller.mBannerAd) {
			bannerAd.controller.activateBannerAd(bannerAd.controller.mBannerAd, bannerAd.controller.mHouseBannerAd);
		}
	}
	
	@Override
	public void requestFailed$33116859(android.support.v4.content.c request, db error)
	{
		// Unlike the completion path, there is no active check here, so each failure fades the
		// house banner in again.
		bannerAd.controller.activateBannerAd(bannerAd.controller.mHouseBannerAd, bannerAd.controller.mBannerAd);

		// Error code 11 gets no timed retry. Every other code schedules a banner request after
		// AD_REFRESH_DELAY.
		if (error.a() != 11) {
			bannerAd.controller.requestBannerAd(bannerAd.controller.AD_REFRESH_DELAY);
		}
	}
}
