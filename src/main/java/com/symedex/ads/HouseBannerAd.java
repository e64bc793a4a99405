/*
 * Fallback banner shown when no network banner is active. It is an ImageView with a bundled banner
 * image over a mostly opaque black background, and its clicks go to HouseBannerClickListener.
 */
package com.symedex.ads;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public final class HouseBannerAd extends ImageView implements BannerAd
{
	final BaseAdController controller;
	
	public HouseBannerAd(BaseAdController adController, Activity activity)
	{
		super(activity);
		controller = adController;
		
		this.setImageResource(R.drawable.ads_banner);
		this.setBackgroundColor(0xDD000000);
		this.setOnClickListener(new HouseBannerClickListener(this));

		// Starts GONE. BaseAdController makes it the first active banner without fading it in.
		fadeOut();
	}

	@Override
	public final void fadeOut() {
		controller.fadeOutBannerAd(this);
	}

	@Override
	public final void fadeIn() {
		controller.fadeInBannerAd(this);
	}

	@Override
	public final View getView() {
		return this;
	}
}
