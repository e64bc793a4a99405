/*
 * Builds and rebuilds a Millennial MMAdView as a BannerAd. It keeps the ad id so recreateAdView
 * can configure a fresh view the same way. configureAdView picks a size from the screen width,
 * sets pixel layout params, and attaches metadata, a generated view id and a
 * MillennialBannerRequestListener.
 */
package com.symedex.ads;

import android.content.Context;
import android.location.Location;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.dg;
import com.millennialmedia.android.do_;
import com.millennialmedia.android.dp;

final class MillennialBannerAd implements BannerAd
{
	final MillennialAdController controller;
	private MMAdView adView;
	private String adId;
	
	public MillennialBannerAd(MillennialAdController adController, Context context, String bannerId)
	{
		controller = adController;
		configureAdView(context, bannerId);
		fadeOut();
	}
	
	private void configureAdView(Context context, String bannerAdId)
	{
		adView = new MMAdView(context);
		((dg) adView).a(bannerAdId);
		adId = bannerAdId;
		
		int width = 320; // dp
		int height = 50; // dp
		// At density 2.0 the threshold is 960 px. A 1080 px wide screen therefore gets 480 x 60
		// dp, while a 720 px screen keeps 320 x 50 dp.
		int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, context.getResources().getDisplayMetrics());
		if (context.getResources().getDisplayMetrics().widthPixels >= threshold) {
			width = 480;
			height = 60;
		}
		// The sizes are passed to the ad view in dp, before the pixel conversion below.
		adView.b(width);
		adView.a(height);
		
		// Layout params need pixels, so 480 x 60 dp at density 2.0 becomes 960 x 120 px.
		width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
		height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setLayoutParams(params);
		
		Location location = controller.getLocation();
		// A location is passed on only when the subclass's getLocation returns one.
		if (location != null) {
			do_.a(location);
		}
		
		do_ adMeta = new do_();
		// Only child-safe controllers make the extra metadata call.
		if (controller.isChildSafe()) {
			adMeta.a("13");
		}
		((dg) adView).a(adMeta);
		
		adView.setId(dp.a());
		((dg) adView).a(new MillennialBannerRequestListener(this));
	}

	@Override
	public final void fadeIn() {
		controller.fadeInBannerAd(adView);
	}

	@Override
	public final void fadeOut() {
		controller.fadeOutBannerAd(adView);
	}

	@Override
	public final View getView() {
		return adView;
	}

	public final void requestAd() {
		adView.a();
	}
	
	public final void recreateAdView()
	{
		Context context = adView.getContext();
		controller.clearPendingAdRequests();
		// Replaces adView with a new view. The controller then removes the old view from its
		// parent and adds this one.
		configureAdView(context, adId);
	}
}
