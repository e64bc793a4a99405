/*
 * Passes every constructor argument straight to GoogleAdController and adds nothing else, which
 * makes the package-private Google controller reachable from outside the package.
 */
package com.symedex.ads;

import android.app.Activity;

/**
 * The controller the activity creates for AdMob, Google's network; the activity supplies
 * getLocation.
 */
public abstract class AdMobAdController extends GoogleAdController
{
	public AdMobAdController(Activity activity, String bannerAdUnitId, String interstitialAdUnitId, boolean childSafe, boolean testMode)
	{
		super(activity, bannerAdUnitId, interstitialAdUnitId, childSafe, testMode);
	}
}
