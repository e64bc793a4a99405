/*
 * Tests the rating prompt through RateHelper, AppRater and FeedbackTracker, whose state lives in
 * the activity's shared preferences file named after the package plus ".appirater". Helpers write
 * preferences that make a prompt due, launch and fetch the shown dialog, and read the URL of the
 * next started VIEW intent. The tests cover the launch-count and day thresholds, a test-mode
 * resource that forces the prompt, the later, no-thanks and rate buttons, the URLs built for each
 * store name, the purchase page, and the feedback flags that are kept.
 */
package com.symedex.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    /**
     * Milliseconds in a day, used to move stored dates into the past.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String PAID = "com.symedex.arto.android.paid";
    private Activity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same preferences file that the code under test reads, so tests can seed its state
        // and inspect it.
        prefs = activity.getSharedPreferences(activity.getPackageName() + ".appirater", Context.MODE_PRIVATE);
    }

    /** Stored state of an app launched often and long ago, as the launcher would find it. */
    private void makePromptDue() throws Exception {
        // The stored version code matches the installed one, and 10 launches with a first launch
        // 10 days ago exceed what the first test shows is enough, so the next launch prompts.
        int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        prefs.edit().putInt("versioncode", versionCode).putLong("launch_count", 10)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 10 * DAY).commit();
    }

    private Dialog launchAndGetPrompt() {
        // Each call counts as a launch, and wasPromptShown reports whether this call showed the
        // prompt.
        RateHelper.showRatePrompt(activity, "GooglePlay", PAID);
        assertTrue(AppRater.wasPromptShown());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private String startedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void promptsOnlyAfterLaunchCountAndDays() {
        // Five launches with a fresh first-launch date never prompt, yet each one is counted.
        for (int launch = 1; launch <= 5; launch++) {
            RateHelper.showRatePrompt(activity, "GooglePlay", PAID);
            assertFalse(AppRater.wasPromptShown());
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(5, prefs.getLong("launch_count", 0));

        // Backdating the first launch by four days is enough for the sixth launch to prompt.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
        Dialog dialog = launchAndGetPrompt();
        assertEquals(activity.getString(R.string.appirator_rate_message),
                ((TextView) dialog.findViewById(R.id.message_view)).getText().toString());
    }

    @Test
    public void testModeAlwaysPrompts() {
        // dontshow is set so that only the test-mode flag can explain the prompt.
        prefs.edit().putBoolean("dontshow", true).commit();
        // Wraps the activity so that only the appirator_test_mode boolean is forced true, while
        // every other lookup goes to the real resources.
        ContextWrapper testMode = new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                Resources r = super.getResources();
                return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        return id == R.bool.appirator_test_mode || super.getBoolean(id);
                    }
                };
            }
        };
        AppRater.appLaunched(testMode);
        assertTrue(AppRater.wasPromptShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // In test mode the launch is not counted, so launch_count stays 0.
        assertEquals(0, prefs.getLong("launch_count", 0));
    }

    @Test
    public void laterPostponesByReminderDays() throws Exception {
        makePromptDue();
        Dialog dialog = launchAndGetPrompt();
        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing());

        // Right after later is pressed, a launch does not prompt.
        RateHelper.showRatePrompt(activity, "GooglePlay", PAID);
        assertFalse(AppRater.wasPromptShown());

        int days = activity.getResources().getInteger(R.integer.appirator_days_before_reminding);
        long pressed = prefs.getLong("date_reminder_pressed", 0);
        // Backdating the reminder press by exactly the reminder days makes the next launch prompt
        // again, so the wait runs from the press.
        prefs.edit().putLong("date_reminder_pressed", pressed - days * DAY).commit();
        launchAndGetPrompt();
    }

    @Test
    public void noThanksStopsPrompting() throws Exception {
        makePromptDue();
        Dialog dialog = launchAndGetPrompt();
        // The cancel button acts as no thanks, after which no launch prompts.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());

        RateHelper.showRatePrompt(activity, "GooglePlay", PAID);
        assertFalse(AppRater.wasPromptShown());
    }

    @Test
    public void rateOpensMarketOrWebPageAndIsRecorded() throws Exception {
        makePromptDue();
        Dialog dialog = launchAndGetPrompt();
        dialog.findViewById(R.id.rate).performClick();
        assertFalse(dialog.isShowing());
        // No activity takes the market: URL here, so the web page opens.
        assertEquals("https://play.google.com/store/apps/details?id=com.symedex.arto.android", startedUrl());
        // Rating is recorded in the tracker, and after it a launch shows no prompt.
        assertTrue(FeedbackTracker.isRated(activity));
        RateHelper.showRatePrompt(activity, "GooglePlay", PAID);
        assertFalse(AppRater.wasPromptShown());

        String market = "market://details?id=com.symedex.arto.android";
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registers an activity for the market URI so that it resolves; rate then opens the market
        // URL instead of the web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), store);
        FeedbackTracker.rate(activity);
        assertEquals(market, startedUrl());
    }

    @Test
    public void setStoreBuildsEachStoresUrls() {
        String pkg = activity.getPackageName();
        String[][] stores = {
            {"GooglePlay", "market://details?id=" + pkg, "https://play.google.com/store/apps/details?id=" + pkg},
            {"Amazon", "amzn://apps/android?p=" + pkg, "http://www.amazon.com/gp/mas/dl/android?p=" + pkg},
            {"SlideME", "sam://details?bundleId=" + pkg, "http://slideme.org/app/" + pkg},
            {"Unknown", "market://details?id=" + pkg, "https://play.google.com/store/apps/details?id=" + pkg},
        };
        for (String[] store : stores) {
            // Each call replaces the static marketUrl and webUrl, so every row is checked right
            // after it is set.
            AppRater.setStore(activity, store[0], PAID);
            assertEquals(store[1], AppRater.marketUrl);
            assertEquals(store[2], AppRater.webUrl);
        }
    }

    @Test
    public void purchasePageIsTheSecondaryProductsPage() {
        RateHelper.showRatePrompt(activity, "Amazon", PAID);
        // Uses the store chosen by the last showRatePrompt, with the paid package given there, so
        // the page names that package.
        RateHelper.openPurchasePage(activity);
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + PAID, startedUrl());

        // When showRatePrompt is given page URLs instead of a store name and package, the paid
        // product's page URL opens unchanged.
        RateHelper.showRatePrompt(activity, "http://apps.opera.com/artofree_sketch.html", "http://apps.opera.com/artofree_sketch.html",
                "http://apps.opera.com/arto_sketch.html", "http://apps.opera.com/arto_sketch.html");
        RateHelper.openPurchasePage(activity);
        assertEquals("http://apps.opera.com/arto_sketch.html", startedUrl());
    }

    @Test
    public void feedbackStateIsKept() throws Exception {
        assertFalse(FeedbackTracker.isPlusOned(activity));
        assertFalse(FeedbackTracker.isLiked(activity));
        FeedbackTracker.setPlusOned(activity);
        assertTrue(FeedbackTracker.isPlusOned(activity));

        makePromptDue();
        RateHelper.showRatePrompt(activity, "GooglePlay", PAID);
        // Once the prompt is due, resuming makes it time for feedback; after rating, resuming no
        // longer does.
        FeedbackTracker.onAppResumed(activity);
        assertTrue(FeedbackTracker.isTimeForFeedbacks());
        FeedbackTracker.rate(activity);
        FeedbackTracker.onAppResumed(activity);
        assertFalse(FeedbackTracker.isTimeForFeedbacks());
        assertTrue(FeedbackTracker.isRated(activity));
    }
}
