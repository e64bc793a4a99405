/*
 * Builds a MobFox AdView as a BannerAd, sized from the screen width and placed top-centered with
 * pixel layout params. It keeps the ad id so recreateAdView can configure a replacement the same
 * way. Visibility goes through the controller's fade methods, and MobFoxBannerListener swaps
 * banners on load results.
 */
package com.symedex.ads;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.adsdk.sdk.banner.AdView;

final class MobFoxBannerAd implements BannerAd
{
	final MobFoxAdController controller;
	private AdView adView;
	private String adId;
	
	public MobFoxBannerAd(MobFoxAdController adController, Context context, String bannerId)
	{
		controller = adController;
		configureAdView(context, bannerId);
		fadeOut();
	}
	
	private void configureAdView(Context context, String bannerAdId)
	{
		adView = new AdView(context, "http://my.mobfox.com/request.php", bannerAdId);
		adId = bannerAdId;
		
		int width = 320; // dp
		int height = 50; // dp
		// This is 480 dp in pixels. At density 1.5 that is 720 px, so a 720 px wide screen already
		// gets 480 x 60 dp and a 480 px screen keeps 320 x 50 dp.
		int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480, context.getResources().getDisplayMetrics());
		if (context.getResources().getDisplayMetrics().widthPixels >= threshold) {
			width = 480;
			height = 60;
		}
		adView.a(width);
		adView.b(height);
		
		adView.a();
		
		// Converted to pixels for the layout params. For example, 320 x 50 dp at density 1.5 gives
		// 480 x 75 px.
		width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
		height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setLayoutParams(params);
		
		adView.a(new MobFoxBannerListener(this));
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

	public final void loadAd() {
		adView.d();
	}
	
	public final void recreateAdView()
	{
		Context context = adView.getContext();
		controller.clearPendingAdRequests();
		
		// The old view gets the same d() call as loadAd() before adView is replaced.
		adView.d();
		configureAdView(context, adId);
	}
}
