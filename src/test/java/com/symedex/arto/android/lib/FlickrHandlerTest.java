/*
 * Checks FlickrHandler's queries and its background tasks against a LocalFlickr service, started
 * once for the class with fixed photos, sets and users. The query methods return results directly,
 * and are checked by the order of photo.f() values. The task methods take an activity and a
 * GridView and finish later on the main looper, so the tests poll with await until the adapter is
 * set, a listener fires or a failure toast shows. The cache test moves SystemClock to check when a
 * cached result file is reused and when it is fetched again.
 */
package com.symedex.arto.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.a.a.o.c_2;
import com.a.a.o.e_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;

import flickr.LocalFlickr;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** FlickrHandler's calls and tasks against the local Flickr service (test data: src/test/resources/flickr). */
@RunWith(RobolectricTestRunner.class)
public class FlickrHandlerTest {
    /**
     * A photoset and two user ids that exist in the local service's data.
     */
    static final String ARTO_SET = "72157600000000001";
    static final String ALICE = "20002@N02", BOB = "30003@N03";

    /**
     * Shared by all tests, and its request count is read in the cache test.
     */
    static LocalFlickr service;
    Activity activity;
    GridView grid;

    @BeforeClass
    public static void startService() throws Exception {
        service = LocalFlickr.start();
        // The handler is initialised once for the whole class, before any test asks for its
        // instance.
        FlickrHandler.initialize("key", "secret");
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    @Before
    public void setUp() {
        // Every test gets a fresh activity and grid, so an adapter set by one test does not
        // satisfy another's wait.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new GridView(activity);
    }

    static FlickrHandler flickr() {
        return FlickrHandler.instance();
    }

    static List<String> ids(e_2 photos) {
        List<String> ids = new ArrayList<>();
        // Keeps the order in which the result yields its entries.
        for (c_2 photo : photos) {
            ids.add(photo.f());
        }
        return ids;
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, which is about 5 seconds. Each pass lets the main
        // looper deliver the posted results.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The latest toast goes into the failure message, since tasks report errors that way.
        assertTrue("timed out " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }

    static List<String> titles(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title is read from a freshly built item view's overlay text. The grid must
            // already have its adapter.
            titles.add(((TextView) adapter.getView(i, null, grid).findViewById(R.id.image_picker_overlay)).getText().toString());
        }
        return titles;
    }

    @Test
    public void publicSearchFindsOnlyTaggedPhotosMostInterestingFirst() {
        assertEquals(Arrays.asList("103", "107", "101", "105"), ids(flickr().searchPublicPhotos(new String[] { "sea" }, null, 10, 1)));
        // Adding the "boat" tag narrows the result to 103 alone, so a photo must carry every tag
        // given.
        assertEquals(Arrays.asList("103"), ids(flickr().searchPublicPhotos(new String[] { "sea", "boat" }, null, 10, 1)));
    }

    @Test
    public void shareAlikeSearchReturnsOnlyLicences1245() {
        // Only 103 and 101 of the four "sea" photos pass the ShareAlike filter, in the same order.
        assertEquals(Arrays.asList("103", "101"),
                ids(flickr().searchPublicPhotos(new String[] { "sea" }, FlickrHandler.LICENSE_ShareAlike, 10, 1)));
    }

    @Test
    public void interestingPhotosComeByPage() {
        assertEquals(Arrays.asList("104", "103"), ids(flickr().interesting(2, 1)));
        assertEquals(Arrays.asList("107", "101"), ids(flickr().interesting(2, 2)));
        // With two per page, page 4 holds only the seventh photo.
        assertEquals(Arrays.asList("106"), ids(flickr().interesting(2, 4)));
    }

    @Test
    public void photosetGivesItsPhotosAndNullWhenUnknown() {
        assertEquals(Arrays.asList("101", "102"), ids(flickr().photoset(ARTO_SET, 10, 1)));
        // An unknown set id gives null, not an empty result.
        assertNull(flickr().photoset("1", 10, 1));
    }

    @Test
    public void photostreamGivesTheUsersPhotosNewestFirst() {
        assertEquals(Arrays.asList("107", "106", "105"), ids(flickr().photostream(BOB, 10, 1)));
    }

    @Test
    public void friendsAndUserSearchesKeepToTheirOwners() {
        assertEquals(Arrays.asList("107", "106", "105"), ids(flickr().friendsPhotos(ALICE, 10, 1)));
        assertEquals(Arrays.asList("107", "105"), ids(flickr().searchFriendsPhotos(new String[] { "sea" }, ALICE, 10, 1)));
        assertEquals(Arrays.asList("103"), ids(flickr().searchUserPhotos(new String[] { "sea" }, ALICE, 10, 1)));
    }

    @Test
    public void isSharableForEachLicence() {
        for (String license : new String[] { "1", "2", "4", "5" }) {
            assertTrue(license, FlickrHandler.isSharable(license));
        }
        for (String license : new String[] { "0", "3", "6" }) {
            assertFalse(license, FlickrHandler.isSharable(license));
        }
    }

    @Test
    public void userInfoTaskHandsTheUserToTheListener() throws Exception {
        final String[] nsid = new String[1];
        // The listener receives the user, whose a() value is recorded.
        flickr().getUserInfo(activity, user -> nsid[0] = user.a(), null, BOB);
        await(() -> nsid[0] != null);
        assertEquals(BOB, nsid[0]);

        // A user the service cannot find gives the failure toast, and the listener is never
        // called, so the value stays BOB.
        flickr().getUserInfo(activity, user -> nsid[0] = "called", null, "0@N00");
        await(() -> activity.getString(R.string.flickr_get_user_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BOB, nsid[0]);
    }

    @Test
    public void taskFillsTheGridWithTitlesInOrderAndLoadsThumbnails() throws Exception {
        flickr().getPhotoSet(activity, grid, ARTO_SET, 10, 1);
        await(() -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("Lighthouse", "Old barn"), titles(grid));

        ImageView image = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_picker_image);
        // Thumbnails load on their own later, so the image only becomes a BitmapDrawable some time
        // after the grid fills.
        await(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void freshCacheIsUsedWithoutRequestAndExpiredOneIsRefetched() throws Exception {
        // The task reaches its cache file through Gdx.files, which lands in the activity's files
        // folder.
        Gdx.files = new DefaultAndroidFiles(activity.getAssets(), activity, true);
        File cache = new File(activity.getFilesDir(), "interesting.cache");
        // 60 is the cache's age limit for this call. The first call fetches and writes the file.
        flickr().getInteresting(activity, grid, 3, 1, "interesting.cache", 60);
        await(() -> grid.getAdapter() != null && cache.length() > 0);
        int requests = service.requests();
        long written = cache.lastModified();

        SystemClock.setCurrentTimeMillis(written + 50000); // the clock that the task reads
        GridView cached = new GridView(activity);
        // 50 s after the write, the file is still fresh, so the grid fills from the cache with no
        // new request.
        flickr().getInteresting(activity, cached, 3, 1, "interesting.cache", 60);
        await(() -> cached.getAdapter() != null);
        assertEquals(Arrays.asList("My cat", "Harbour boats", "Sea stack"), titles(cached));
        assertEquals(requests, service.requests());

        // At 70 s the 60-second limit has passed, so exactly one more request is made.
        SystemClock.setCurrentTimeMillis(written + 70000);
        GridView expired = new GridView(activity);
        flickr().getInteresting(activity, expired, 3, 1, "interesting.cache", 60);
        await(() -> expired.getAdapter() != null);
        assertEquals(requests + 1, service.requests());
    }

    @Test
    public void failingServiceGivesTheFailureToast() throws Exception {
        // An unknown set makes the task fail, which shows the failure toast and leaves the grid
        // without an adapter.
        flickr().getPhotoSet(activity, grid, "1", 10, 1);
        await(() -> activity.getString(R.string.flickr_get_photos_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(grid.getAdapter());
    }
}
