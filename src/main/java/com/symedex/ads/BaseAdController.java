/*
 * Holds the state and scheduling that every ad network controller shares: the house banner, the
 * subclass's network banner, and a handler that queues banner and interstitial requests. Listeners
 * call activateBannerAd to swap the visible banner, and call requestBannerAd or
 * requestInterstitialAd to retry later. Interstitial wrappers with nothing to show fall back to
 * mediateIntersitialAd, which forwards to the controller set through setMediation. Connectivity
 * changes either restart or cancel the queued requests and choose which banner is shown.
 */
package com.symedex.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.location.Location;
import android.view.View;

public abstract class BaseAdController
{
	protected final AdHandler mAdHandler;
	private final Activity mActivity;
	private final boolean mChildSafe;
	private final boolean mTestMode;
	
	protected BannerAd mActiveBannerAd;
	protected HouseBannerAd mHouseBannerAd;
	
	public abstract BannerAd getBannerAd();
	public abstract View getBannerAdView();
	
	public void requestBannerAd() {
		requestBannerAd(0);
	}
	
	public void requestBannerAd(int nDelayMs)
	{
		// Removing the queued request first keeps at most one banner request pending, so repeated
		// failures never stack retries. A delay of 0 or less posts the request at once.
		mAdHandler.removeCallbacks(mAdHandler.bannerRequest);
		if (nDelayMs > 0) {
			mAdHandler.postDelayed(mAdHandler.bannerRequest, nDelayMs);
		}
		else {
			mAdHandler.post(mAdHandler.bannerRequest);
		}
	}

	public abstract InterstitialAd getInterstitialAd();
	
	public void requestInterstitialAd() {
		requestInterstitialAd(0);
	}
	
	public void requestInterstitialAd(int nDelayMs)
	{
		mAdHandler.removeCallbacks(mAdHandler.interstitialRequest);
		if (nDelayMs > 0) {
			mAdHandler.postDelayed(mAdHandler.interstitialRequest, nDelayMs);
		}
		else {
			mAdHandler.post(mAdHandler.interstitialRequest);
		}
	}
	
	protected static final int HIDE_BANNER_AD = 0;
	protected static final int SHOW_BANNER_AD = 1;
	protected static final int SHOW_INTERSTITIAL_AD = 2;
	
	/**
	 * Retry delay in milliseconds. For example, requestBannerAd(30000) runs the banner request
	 * about 30 s later.
	 */
	protected final int AD_REFRESH_DELAY = 30000; // 30s

	android.support.v4.app.y mPostBannerShowAction = null;
	private int mFadeInDuration = 0;
	private int mFadeInDelay = 0;
	private int mFadeOutDuration = 0;
	private int mFadeOutDelay = 0;
	
	public BaseAdController(Activity activity, boolean childSafe, boolean testMode)
	{
		mActivity = activity;
		mChildSafe = childSafe;
		mTestMode = testMode;
		
		mAdHandler = new AdHandler(this);
		
		// The house banner stays the active banner until a network banner is activated. It starts
		// GONE because its constructor calls fadeOut.
		mActiveBannerAd = mHouseBannerAd = new HouseBannerAd(this, activity);
		registerAdViewReadyListener(mHouseBannerAd);
	}
	
	public abstract void destroy();
	
	public View getHouseBannerAdView() {
		return mHouseBannerAd;
	}
	
	public BannerAd getHouseBannerAd() {
		return mHouseBannerAd;
	}
	
	/**
	 * @return activated BannerAd (or HouseBannerAd).
	 */
	public BannerAd getActiveBannerAd() {
		return mActiveBannerAd;
	}
	
	/**
	 * @return View of the activated BannerAd (or HouseBannerAd).
	 */
	public View getActiveBannerAdView() {
		return mActiveBannerAd.getView();
	}

	public abstract void onConfigurationChanged(Configuration newConfig);
	
	public abstract void loadInterstitialAd();
	public abstract void loadBannerAd();
	
	public void showBannerAd(boolean show) {
		mAdHandler.sendEmptyMessage(show ? SHOW_BANNER_AD : HIDE_BANNER_AD);
	}
	
	public void showInterstitialAd() {
		showInterstitialAd(1);
	}
	
	public void showInterstitialAd(int nAfterNumRuns)
	{
		long nRuns;
		// Counts of 0 and 1 show the ad on every call and never touch the stored launch count.
		if (nAfterNumRuns == 0 || nAfterNumRuns == 1) {
			mAdHandler.sendEmptyMessage(SHOW_INTERSTITIAL_AD);
		}
		else
		{
			SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName() + ".iad", Context.MODE_PRIVATE);
			nRuns = prefs.getLong(PREF_IAD_LAUNCH_COUNT, 0);

			// With nAfterNumRuns 3, the stored count goes 0, 1, 2, 3 over three calls, and the
			// fourth call shows the ad and resets the count to 0. A negative count makes this test
			// always true, so every call shows the ad.
			if (nRuns >= nAfterNumRuns) {
				mAdHandler.sendEmptyMessage(SHOW_INTERSTITIAL_AD);
				nRuns = 0;
			}
			else {
				nRuns++;
			}
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(PREF_IAD_LAUNCH_COUNT, nRuns);
			editor.commit();
		}
	}
	
	public void setMediation(BaseAdController mediationController) {
		mMediation = mediationController;
	}
	
	public void setFadeTime(int nFadeInDuration, int nFadeInDelay, int nFadeOutDuration, int nFadeOutDelay)
	{
		mFadeInDuration = nFadeInDuration;
		mFadeInDelay = nFadeInDelay;
		mFadeOutDuration = nFadeOutDuration;
		mFadeOutDelay = nFadeOutDelay;
	}
	
	public void setPostShowAction(android.support.v4.app.y listener) {
		mPostBannerShowAction = listener;
	}
	
	public void clearPendingAdRequests() {
		mAdHandler.removeCallbacks(mAdHandler.bannerRequest);
		mAdHandler.removeCallbacks(mAdHandler.interstitialRequest);
	}
	
	protected abstract Location getLocation();
	
	/**
	 * The old ad is hidden before the new one fades in, and the field is updated last. Listeners
	 * compare against mActiveBannerAd to avoid re-activating a banner that is already shown.
	 */
	protected void activateBannerAd(BannerAd newAd, BannerAd oldAd)
	{
		oldAd.fadeOut();
		newAd.fadeIn();
		mActiveBannerAd = newAd;
	}
	
	protected void fadeInBannerAd(View banner)
	{
		banner.animate().cancel();
		// The view stays GONE until FadeInListener sets it VISIBLE when this alpha animation ends,
		// which starts after mFadeInDelay ms.
		banner.animate().setStartDelay(mFadeInDelay).alpha(1.0f).setListener(new FadeInListener(this, banner));
	}
	
	protected void fadeOutBannerAd(View banner)
	{
		// Cancelling comes first, so any pending fade-in is stopped and GONE is the last
		// visibility applied.
		banner.animate().cancel();
		banner.setVisibility(View.GONE);
	}

	protected boolean isTestMode()
	{
		return mTestMode;
	}
	
	protected void onHouseAdClicked() {
	}
	
	public boolean onAdViewSizeUpdated(float nWidthDips, float nHeightDips) {
		return true;
	}
	
	public void onNetworkConnectivityChanged(boolean isConnected)
	{
		// On reconnect, both requests are posted at once and the network banner replaces the house
		// banner. On loss, queued requests are dropped and the house banner comes back.
		if (isConnected)
		{
			requestBannerAd();
			requestInterstitialAd();
			activateBannerAd(getBannerAd(), getHouseBannerAd());
		}
		else
		{
			clearPendingAdRequests();
			activateBannerAd(getHouseBannerAd(), getBannerAd());
		}
		
		mHouseBannerAd.setClickable(true);
	}
	
	protected void registerAdViewReadyListener(View ad)
	{
		// Each call adds another pre-draw listener bound to this controller and the given view.
		AdViewReadyListener listener = new AdViewReadyListener(this, ad);
		ad.getViewTreeObserver().addOnPreDrawListener(listener);
	}

	protected Activity getActivity() {
		return mActivity;
	}

	protected boolean isChildSafe() {
		return mChildSafe;
	}
	
    private static final String PREF_IAD_LAUNCH_COUNT = "iad_launch_count";
    
    protected BaseAdController mMediation = null;
    
    /**
     * mediate the interstitial ad: show the mediation controller's interstitial ad, if any
     */
    protected void mediateIntersitialAd()
    {
    	// With no mediation controller set, the show request is dropped. The partner's
    	// showInterstitialAd() uses a count of 1, so it sends its show message at once.
    	if (mMediation != null) {
    		mMediation.showInterstitialAd();
    	}
    }
}
