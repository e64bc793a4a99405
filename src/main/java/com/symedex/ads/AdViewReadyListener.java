/*
 * Converts the view's pixel size to dips by dividing by the display density (640 px at density 2.0
 * gives 320), and returns the controller's answer, which decides whether the pending draw goes
 * ahead.
 */
package com.symedex.ads;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Before each draw, tells the controller the ad view's size in dips.
 */
final class AdViewReadyListener implements ViewTreeObserver.OnPreDrawListener
{
	private final BaseAdController controller;
	private final View view;
	
	AdViewReadyListener(BaseAdController adController, View adView)
	{
		controller = adController;
		view = adView;
	}
	
	@Override
	public boolean onPreDraw()
	{
		float density = view.getResources().getDisplayMetrics().density;
		return controller.onAdViewSizeUpdated(view.getWidth() / density, view.getHeight() / density);
	}
}
