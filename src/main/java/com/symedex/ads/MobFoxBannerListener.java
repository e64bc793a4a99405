/*
 * Swaps the MobFox controller's banners. a() activates the network banner unless it is already
 * active. b() always shows the house banner and schedules a retry after AD_REFRESH_DELAY, with no
 * error code to filter on.
 */
package com.symedex.ads;

import com.adsdk.sdk.b_2;

final class MobFoxBannerListener implements b_2
{
	private MobFoxBannerAd banner;
	
	MobFoxBannerListener(MobFoxBannerAd bannerAd)
	{
		banner = bannerAd;
	}
	
	@Override
	public final void a()
	{
		if (banner.controller.mActiveBannerAd != banner.controller.bannerAd) {
			banner.controller.activateBannerAd(banner.controller.bannerAd, banner.controller.mHouseBannerAd);
		}
	}

	@Override
	public final void b()
	{
		banner.controller.activateBannerAd(banner.controller.mHouseBannerAd, banner.controller.bannerAd);
		banner.controller.requestBannerAd(banner.controller.AD_REFRESH_DELAY);
	}
}
