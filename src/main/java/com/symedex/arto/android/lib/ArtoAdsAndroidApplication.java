/*
 * Adds ad support to the base Arto activity. Subclasses supply publisher IDs by implementing the
 * abstract create methods, which call the matching protected helpers. By default
 * createAdPublishers builds only the AdMob controller, and it does so lazily on the first
 * onResume. The lifecycle overrides drive every controller: resume requests an interstitial, pause
 * clears pending requests and destroy destroys each one. A client field built in onCreate, with
 * b() called on it in onStart and c() in onStop, feeds getLocation, which the AdMob and Millennial
 * controllers call.
 */
package com.symedex.arto.android.lib;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.e;
import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.i;
import com.symedex.ads.AdMobAdController;
import com.symedex.ads.AmazonAdController;
import com.symedex.ads.BaseAdController;
import com.symedex.ads.MillennialAdController;
import com.symedex.ads.MobFoxAdController;
import com.symedex.rate.RateHelper;

public abstract class ArtoAdsAndroidApplication extends ArtoAndroidApplication
        implements h, i {
    /**
     * Null until the first onResume, which is why onPause and onDestroy skip the loop while it is
     * null.
     */
    protected BaseAdController[] mAdPublishers = null;

    // AdPublisher constant
    private final int AD_PUBLISHER_ADMOB = 0;

    /**
     * Assigned in onCreate; getLocation, onStart and onStop all dereference it, so they rely on
     * onCreate having run first.
     */
    private e mGoogleApiClient = null;

    protected abstract AdMobAdController createAdMobPublisher();

    protected AdMobAdController createAdMobPublisher(String bannerAdUnitId,
            String interstitialAdUnitId) {
        // The anonymous subclass routes location lookups to this activity's getLocation; the
        // Amazon and MobFox helpers add no such override.
        return new AdMobAdController(this, bannerAdUnitId,
                interstitialAdUnitId, false, isDebugBuild()) {
            @Override
            protected Location getLocation() {
                return ArtoAdsAndroidApplication.this.getLocation();
            }
        };
    }

    /**
     * An override can add more controllers, but it must keep AdMob at index zero for
     * showInterstitialAd.
     */
    protected BaseAdController[] createAdPublishers() {
        return new BaseAdController[] { createAdMobPublisher() };
    }

    protected abstract AmazonAdController createAmazonPublisher();

    protected AmazonAdController createAmazonPublisher(String appKey) {
        return new AmazonAdController(this, appKey, isDebugBuild());
    }

    protected abstract MillennialAdController createMillennialMediaPublisher();

    protected MillennialAdController createMillennialMediaPublisher(
            String bannerApid, String interstitialApid) {
        return new MillennialAdController(this, bannerApid,
                interstitialApid, false, isDebugBuild()) {
            @Override
            protected Location getLocation() {
                return ArtoAdsAndroidApplication.this.getLocation();
            }
        };
    }

    protected abstract MobFoxAdController createMobFoxPublisher();

    protected MobFoxAdController createMobFoxPublisher(String publisherId) {
        return new MobFoxAdController(this, publisherId, isDebugBuild());
    }

    protected Location getLocation() {
        // Returned as null whenever mGoogleApiClient.d() is false, so callers must accept a
        // missing location.
        Location location = null;
        if (mGoogleApiClient.d()) {
            location = com.google.android.gms.location.h.b.a(mGoogleApiClient);
        }
        return location;
    }

    @Override
    public boolean isAdsVersion() {
        return true;
    }

    /**
     * The callbacks keep no state; location is read on demand in getLocation instead.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        // nothing to do
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // nothing to do
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // nothing to do
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoogleApiClient = new com.google.android.gms.common.api.f(this)
                .a(com.google.android.gms.location.h.a).a((h) this)
                .a((i) this).b();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAdPublishers != null) {
            for (BaseAdController it : mAdPublishers) {
                it.destroy();
            }
        }
    }

    @Override
    protected void onPause() {
        // Pending requests are cleared before the base pause runs, the reverse of the order used
        // in onResume.
        if (mAdPublishers != null) {
            for (BaseAdController it : mAdPublishers) {
                it.clearPendingAdRequests();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAdPublishers == null) {
            // Created once and reused on every later resume.
            mAdPublishers = createAdPublishers();
        }

        // Each resume asks every controller for a fresh interstitial before the base resume runs.
        for (BaseAdController it : mAdPublishers) {
            it.requestInterstitialAd();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.b();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.c();
        super.onStop();
    }

    @Override
    public void showInterstitialAd(int publisher) {
        // The assert only runs when assertions are enabled, and the null check still guards builds
        // without them. publisher does not choose the controller.
        assert (mAdPublishers != null);
        if (mAdPublishers != null) {
            mAdPublishers[AD_PUBLISHER_ADMOB].showInterstitialAd();
        }
    }

    @Override
    public void buy() {
        RateHelper.openPurchasePage(this);
    }
}
