/*
 * Forwards any tap on the house banner to its controller's onHouseAdClicked; which view was tapped
 * is ignored.
 */
package com.symedex.ads;

import android.view.View;

final class HouseBannerClickListener implements View.OnClickListener
{
	private final HouseBannerAd bannerAd;
	
	HouseBannerClickListener(HouseBannerAd ad) {
		bannerAd = ad;
	}
	
	@Override
	public void onClick(View v) {
		bannerAd.controller.onHouseAdClicked();
	}
}
