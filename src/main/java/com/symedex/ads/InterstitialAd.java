/*
 * Exposes only show, so loading and any fallback stay with the controller that implements it.
 */
package com.symedex.ads;

/**
 * A network's interstitial. show() falls back to the mediation controller when none has loaded.
 */
public interface InterstitialAd
{
	void show();
}
