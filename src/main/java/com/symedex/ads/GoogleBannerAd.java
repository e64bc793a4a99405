/*
 * Wraps a Google AdView as a BannerAd that sits top-centered in a RelativeLayout, starts GONE, and
 * fades through the controller. Ad requests come from controller.makeAdRequest().
 */
package com.symedex.ads;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

final class GoogleBannerAd implements BannerAd
{
	final GoogleAdController controller;
	private com.google.android.gms.ads.AdView adView;
	
	public GoogleBannerAd(GoogleAdController adController, Context context, String adUnitId)
	{
		controller = adController;
		
		adView = new com.google.android.gms.ads.AdView(context);
		adView.a(adUnitId);
		adView.a(com.google.android.gms.ads.f.a); // adSize

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adView.setLayoutParams(params);

		adView.a(new GoogleBannerListener(this));
		
		// Starts GONE until activateBannerAd fades it in.
		fadeOut();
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
	
	public final void destroyAdView() {
		adView.removeAllViews();
		adView.f();
	}
	
	public final void requestAd() {
		adView.a(controller.makeAdRequest());
	}

	public final void recreateAdView()
	{
		// The unit id, size and listener are read from the old view before destroyAdView runs.
		// They are then passed to the same setters the constructor uses, so the new view is
		// configured like the old one.
		Context context = adView.getContext();
		String adUnitId = adView.c();
		com.google.android.gms.ads.f adSize = adView.d();
		com.google.android.gms.ads.a_2 adListener = adView.e();

		controller.clearPendingAdRequests();
		
		destroyAdView();
		adView = new com.google.android.gms.ads.AdView(context);
		adView.a(adUnitId);
		adView.a(adSize);
		adView.a(adListener);
	}
}
