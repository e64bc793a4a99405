/*
 * Drives the image picker activity in Robolectric against a local Flickr service that is started
 * once for the whole class, and reuses that service test's await and titles helpers. Helpers
 * select a tab, wait until the grid's adapter is set, and compare the shown titles in order.
 * Sign-in is simulated in two steps: fetch the authorize URL that the OAuth dialog's WebView
 * loaded, read its 302 redirect, then hand that callback URL to the WebView client. The tests
 * cover the default tab, a search intent, the signed-in tabs, the result a tap returns, and a
 * rejected verifier.
 */
package com.symedex.arto.android.lib;

import static com.symedex.arto.android.lib.FlickrHandlerTest.await;
import static com.symedex.arto.android.lib.FlickrHandlerTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Flickr picker against the local Flickr service, which signs in alice (test data: src/test/resources/flickr). */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    /**
     * All tests share one service, so it starts before the first test and stops after the last;
     * titles and photo URLs asserted below come from its fixed data.
     */
    @BeforeClass
    public static void startService() throws Exception {
        FlickrHandlerTest.startService();
    }

    @AfterClass
    public static void stopService() {
        FlickrHandlerTest.stopService();
    }

    static GridView grid(Activity picker) {
        return (GridView) picker.findViewById(R.id.image_picker_grid_view);
    }

    /**
     * The adapter is set asynchronously once photos load, so the wait must come first; titles are
     * compared as an ordered list, so the same photos in another order fail.
     */
    static void assertShows(Activity picker, String... titles) throws Exception {
        await(() -> grid(picker).getAdapter() != null);
        assertEquals(Arrays.asList(titles), titles(grid(picker)));
    }

    /** Opens the sign-in from the tab and returns the callback URL that the authorize page sends the browser to. */
    static String authorize(Activity picker, int tab) throws Exception {
        // Selecting a tab that needs sign-in opens the OAuth dialog; the wait also requires the
        // WebView to exist, because the latest dialog alone could be one without it.
        picker.getActionBar().setSelectedNavigationItem(tab);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.oauth_webview) != null);
        WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.oauth_webview);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the 302's Location header can be read; following it would
        // request the callback URL instead of returning it.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        return page.getHeaderField("Location");
    }

    /**
     * Needs authorize to have run first, so that the latest dialog is the OAuth one; the client
     * must claim the callback URL by returning true, and handling it must close the dialog.
     */
    static void callBack(String callbackUrl) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = (WebView) dialog.findViewById(R.id.oauth_webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callbackUrl));
        assertFalse(dialog.isShowing());
    }

    static Intent tap(Activity picker, int position) throws Exception {
        // Clicks with the position used as both position and id, then waits for the activity to
        // finish, because the result is only final once finish has been called.
        grid(picker).performItemClick(null, position, position);
        await(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void opensOnTheArtoTabShowingTheSetsPhotos() throws Exception {
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        assertEquals(picker.getString(R.string.image_picker_arto_tab_tag), picker.getActionBar().getSelectedTab().getText());
        assertShows(picker, "Lighthouse", "Old barn");
    }

    @Test
    public void publicSearchShowsOnlyMatchingShareAlikePhotos() throws Exception {
        ActivityController<ImagePickerActivity> controller = Robolectric.buildActivity(ImagePickerActivity.class).setup();
        // newIntent delivers the search to the already running activity, which must switch to the
        // public tab and show only matching photos.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "sea"));
        Activity picker = controller.get();
        assertEquals(picker.getString(R.string.image_picker_public_tab_tag), picker.getActionBar().getSelectedTab().getText());
        assertShows(picker, "Harbour boats", "Lighthouse");
    }

    @Test
    public void signingInShowsTheUsersAndFriendsPhotos() throws Exception {
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        // Tab 2 needs sign-in; after the callback it fills, and tab 3 then loads on the same
        // session without a second sign-in.
        callBack(authorize(picker, 2));
        assertShows(picker, "My cat", "Harbour boats");
        picker.getActionBar().setSelectedNavigationItem(3);
        assertShows(picker, "Sea stack", "Forest path", "Sea cliffs");
    }

    @Test
    public void tappingAPhotoFinishesWithItsOriginalAndWhetherItsLicenceIsSharable() throws Exception {
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        assertShows(picker, "Lighthouse", "Old barn");
        Intent result = tap(picker, 0);
        // The result URI is the original-size photo URL on the service endpoint taken from the
        // system property, and the first photo's licence allows sharing.
        assertEquals(System.getProperty("flickr.endpoint") + "/7/101_a1b2c3_o.jpg", result.getData().toString());
        assertTrue(result.getBooleanExtra(ImagePickerActivity.LICENSE_SHARABLE, false));

        Activity friends = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        callBack(authorize(friends, 3));
        assertShows(friends, "Sea stack", "Forest path", "Sea cliffs");
        // The third photo on the friends tab carries a licence that forbids derivatives, so the
        // extra must read false even though the default passed is true.
        result = tap(friends, 2); // licence 6: no derivatives
        assertEquals(System.getProperty("flickr.endpoint") + "/7/105_6a7b8c_o.jpg", result.getData().toString());
        assertFalse(result.getBooleanExtra(ImagePickerActivity.LICENSE_SHARABLE, true));
    }

    @Test
    public void failedSignInShowsAuthFailed() throws Exception {
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();
        // Only the verifier value is replaced, so the callback still reaches the app but the token
        // exchange fails; the toast shows and the grid keeps no adapter.
        callBack(authorize(picker, 2).replaceAll("oauth_verifier=[^&]*", "oauth_verifier=wrong"));
        await(() -> picker.getString(R.string.flickr_auth_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(grid(picker).getAdapter());
    }
}
