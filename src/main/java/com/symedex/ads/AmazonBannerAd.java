/*
 * Wraps an Amazon AdLayout as a BannerAd that sits top-centered in a RelativeLayout and starts
 * hidden. Visibility changes go through the controller's fade methods. recreateAdLayout swaps in a
 * fresh layout, and AmazonAdController then puts that layout into the view tree.
 */
package com.symedex.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.bk;
import com.amazon.device.ads.cd;
import com.amazon.device.ads.ci;

final class AmazonBannerAd implements BannerAd
{
	final AmazonAdController controller;
	private AdLayout adLayout;
	
	public AmazonBannerAd(AmazonAdController adController, Activity activity)
	{
		controller = adController;
		
		adLayout = new AdLayout(activity, cd.a);
		
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		adLayout.setLayoutParams(params);

		adLayout.a(createAdListener());

		adLayout.a();
		
		// Starts GONE, so the house banner stays the only visible banner until the network banner
		// is activated.
		fadeOut();
	}

	private bk createAdListener() {
		return new AmazonBannerListener(this);
	}
	
	@Override
	public final void fadeIn() {
		controller.fadeInBannerAd(adLayout);
	}

	public final void loadAd(ci adRequest) {
		adLayout.a(adRequest);
	}
	
	@Override
	public final void fadeOut() {
		controller.fadeOutBannerAd(adLayout);
	}

	@Override
	public final View getView() {
		return adLayout;
	}
	
	public final void destroyAdLayout() {
		adLayout.removeAllViews();
		adLayout.f();
	}

	public final void recreateAdLayout()
	{
		// The layout was built from an Activity, so its context can be cast back to one.
		Activity activity = (Activity) adLayout.getContext();

		// Queued requests are cancelled before teardown. The new layout gets no layout params
		// here, because AmazonAdController adds it using the old view's params.
		controller.clearPendingAdRequests();
		
		destroyAdLayout();
		adLayout = new AdLayout(activity);
		adLayout.a(createAdListener());
	}
}
