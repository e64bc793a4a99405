/*
 * Robolectric tests for the ad controllers, driven on the main looper so that queued requests,
 * fades and retries run when the test idles or advances it. The helpers build a controller that
 * reports no location and place both banner views in a layout so the visibility fades can run, and
 * queued checks whether a given request runnable is waiting on the controller's handler. The tests
 * cover several behaviours: the banner's fallback to the house banner with its 30-second retry,
 * the every-fourth-call interstitial count kept beyond one controller object, hand-off of an
 * unloaded interstitial to a mediation controller, connectivity changes, and a load-and-destroy
 * round for each of four controllers.
 */
package com.symedex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdControllersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    /** As ArtoAdsAndroidApplication.createAdMobPublisher makes it. */
    private AdMobAdController adMob() {
        return new AdMobAdController(activity, "banner", "interstitial", false, true) {
            @Override
            protected Location getLocation() {
                // Returning null makes the requests carry no location.
                return null;
            }
        };
    }

    /** Puts both banners on screen as the host's RelativeLayout would; fades only run there. */
    private <T extends BaseAdController> T onScreen(T ads) {
        RelativeLayout layout = new RelativeLayout(activity);
        layout.addView(ads.getBannerAdView());
        layout.addView(ads.getHouseBannerAdView());
        activity.setContentView(layout);
        return ads;
    }

    private static boolean queued(BaseAdController ads, Runnable request) {
        // The handler is searched for that exact Runnable instance, so the controller must post
        // its own bannerRequest and interstitialRequest fields for these checks to see them.
        return ads.mAdHandler.hasCallbacks(request);
    }

    @Test
    public void bannerFailureShowsHouseBannerAndRetriesIn30sExceptOnNetworkError() {
        AdMobAdController ads = onScreen(adMob());
        ads.loadBannerAd();
        // before and after bracket the moment the failure is handled, which bounds when the 30 s
        // retry could have been posted.
        long before = SystemClock.uptimeMillis();
        looper.idle(); // the stand-in reports "no fill"
        long after = SystemClock.uptimeMillis();
        assertSame(ads.getHouseBannerAd(), ads.getActiveBannerAd());
        looper.idleFor(Duration.ofSeconds(1)); // the fade-in ends
        assertEquals(View.VISIBLE, ads.getHouseBannerAdView().getVisibility());
        assertEquals(View.GONE, ads.getBannerAdView().getVisibility());
        assertTrue(queued(ads, ads.mAdHandler.bannerRequest));
        long retryAt = looper.getNextScheduledTaskTime().toMillis();
        // The retry must be due 30000 ms after some instant inside that window.
        assertTrue(retryAt >= before + 30000 && retryAt <= after + 30000);

        // Clears the queued retry, then reports NETWORK_ERROR to the banner view directly. The
        // house banner stays active and, unlike a no-fill failure, no new retry is queued.
        ads.clearPendingAdRequests();
        ((AdView) ads.getBannerAdView()).e().a(a_2.NETWORK_ERROR);
        assertSame(ads.getHouseBannerAd(), ads.getActiveBannerAd());
        assertFalse(queued(ads, ads.mAdHandler.bannerRequest));
    }

    @Test
    public void interstitialShowsOnEveryFourthCallCountedAcrossRestarts() {
        AdMobAdController first = adMob();
        // The first controller's two calls and the second controller's first call make three
        // calls, none of which shows an ad. The count outlives the first object, so the fourth
        // call, made on the second controller, queues SHOW_INTERSTITIAL_AD.
        first.showInterstitialAd(3);
        first.showInterstitialAd(3);
        assertFalse(first.mAdHandler.hasMessages(BaseAdController.SHOW_INTERSTITIAL_AD));

        AdMobAdController second = adMob();
        second.showInterstitialAd(3);
        assertFalse(second.mAdHandler.hasMessages(BaseAdController.SHOW_INTERSTITIAL_AD));
        second.showInterstitialAd(3);
        assertTrue(second.mAdHandler.hasMessages(BaseAdController.SHOW_INTERSTITIAL_AD));
    }

    @Test
    public void interstitialThatDidNotLoadHandsOverToMediation() {
        AdMobAdController ads = adMob();
        AmazonAdController mediation = new AmazonAdController(activity, "key", true);
        ads.setMediation(mediation);
        ads.loadInterstitialAd();
        looper.idle(); // "no fill"; a retry is queued 30 s on

        ads.showInterstitialAd();
        // The show request runs ahead of the retry queued 30 s later. With nothing loaded, the
        // controller passes the show on, queuing SHOW_INTERSTITIAL_AD on the mediation
        // controller's handler.
        looper.runOneTask();
        assertTrue(mediation.mAdHandler.hasMessages(BaseAdController.SHOW_INTERSTITIAL_AD));
    }

    @Test
    public void goingOfflineShowsHouseBannerAndDropsRequestsComingBackRequestsBoth() {
        AdMobAdController ads = onScreen(adMob());
        ads.requestBannerAd(30000);
        ads.requestInterstitialAd(30000);

        ads.onNetworkConnectivityChanged(false);
        // Going offline removes both queued requests, so nothing retries while there is no
        // network.
        assertFalse(queued(ads, ads.mAdHandler.bannerRequest));
        assertFalse(queued(ads, ads.mAdHandler.interstitialRequest));
        assertSame(ads.getHouseBannerAd(), ads.getActiveBannerAd());
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, ads.getHouseBannerAdView().getVisibility());

        ads.onNetworkConnectivityChanged(true);
        assertTrue(queued(ads, ads.mAdHandler.bannerRequest));
        assertTrue(queued(ads, ads.mAdHandler.interstitialRequest));
        // Back online, the real banner becomes active again and the house banner is hidden at
        // once, before any request has run.
        assertSame(ads.getBannerAd(), ads.getActiveBannerAd());
        assertEquals(View.GONE, ads.getHouseBannerAdView().getVisibility());
        looper.idle(); // the banner request runs and finds no fill
        assertSame(ads.getHouseBannerAd(), ads.getActiveBannerAd());
    }

    @Test
    public void eachControllerIsCreatedLoadedAndDestroyed() {
        MillennialAdController millennial = new MillennialAdController(activity, "banner", "interstitial", false, true) {
            @Override
            protected Location getLocation() {
                return null;
            }
        };
        BaseAdController[] all = {
            adMob(), new AmazonAdController(activity, "key", true), millennial, new MobFoxAdController(activity, "publisher", true)
        };
        for (BaseAdController ads : all) {
            ads.loadBannerAd();
            ads.loadInterstitialAd();
            looper.idle();
            // Every network's "no fill" queues a banner retry.
            assertTrue(ads.getClass().getName(), queued(ads, ads.mAdHandler.bannerRequest));
            ads.destroy();
        }
    }
}
