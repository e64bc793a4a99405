/*
 * Covers launching on the importing panel and each way of bringing in a photo: gallery, camera,
 * Flickr picker and a shared stream. Each test starts the activity, taps a source, takes the
 * intent started for a result and answers it with a generated picture through the activity shadow,
 * then reads the imported texture from the photo stack. Sizes follow the tapped bound, cancelled
 * or refused results import nothing, and temporary camera files are removed.
 */
package com.symedex.arto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.MediaStore;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.symedex.arto.android.lib.ImagePickerActivity;
import com.symedex.arto.android.lib.R;

import device.Device;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Starting the app and importing a photo, from the launcher activity on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImportingTest extends AppTest {

	@Test
	public void startsOnTheImportingPanel() throws Exception {
		start(new Intent(Intent.ACTION_MAIN));
		for (String name : new String[] { "gallery", "camera", "flickr" }) {
			assertTrue(name, actor(name).isVisible());
		}
		Pixmap screen = device.screenshot();
		Actor gallery = actor("gallery");
		// The centre of the gallery button, with y flipped over the 800-pixel screen height.
		int x = (int) (gallery.getX() + gallery.getWidth() / 2), y = 800 - (int) (gallery.getY() + gallery.getHeight() / 2);
		// The gallery icon is drawn where the button stands, on the dark tint.
		assertTrue(screen.getPixel(x, y) != screen.getPixel(5, 400));
	}

	Rectangle bounds(String name) {
		Actor a = actor(name);
		// Gives the actor's bottom-left corner in stage coordinates. Scale and rotation are not
		// taken into account.
		Vector2 p = a.localToStageCoordinates(new Vector2(0, 0));
		return new Rectangle(p.x, p.y, a.getWidth(), a.getHeight());
	}

	@Test
	public void galleryPickIsImportedScaledToTheBoundAndReimportedOnChange() throws Exception {
		start(new Intent(Intent.ACTION_MAIN));
		device.tap(actor("1024"));
		device.tap(actor("gallery"));
		Intent chooser = shadowOf(device.activity).getNextStartedActivityForResult().intent;
		// The chooser wraps the actual GET_CONTENT request in EXTRA_INTENT.
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(device.activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture("big.png", 3000, 2000)));
		Texture photo = imported();
		// 3000x2000 at the 1024 bound gives 1024 by 682, since 2000*1024/3000 is 682.67 and is cut
		// down.
		assertEquals(1024, photo.getWidth());
		assertEquals(682, photo.getHeight());
		Pixmap p = Device.pixels(photo);
		assertEquals(0xff0000ff, p.getPixel(10, 10));
		// The two pixels near opposite ends of the top row must keep their expected, different
		// values after scaling.
		assertEquals(0x0000ffff, p.getPixel(1000, 10));
		assertTrue(photos().isSharable());
		// The screen turns to the photo's orientation.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, device.activity.getRequestedOrientation());

		// The phone turns, so asking for landscape changes nothing.
		// Back on the importing panel every control lies on the screen, clear of the others.
		device.resize(800, 480);
		RuntimeEnvironment.setQualifiers("+land");
		device.controller.configurationChange();
		// Once the configuration is already landscape, asking for landscape returns false.
		assertFalse(Arto.platform().rotateToLandscape());
		Arto.instance().getUIStage().prevPanel();
		device.frames(20);
		String[] names = { "gallery", "camera", "flickr", "Screen", "1280", "1024", "800", "640", "next" };
		for (int i = 0; i < names.length; i++) {
			Rectangle r = bounds(names[i]);
			assertTrue(names[i], r.x >= 0 && r.y >= 0 && r.x + r.width <= 800 && r.y + r.height <= 480);
			// Comparing each control only with the ones listed before it checks every pair once.
			for (int j = 0; j < i; j++) {
				assertFalse(names[i] + "/" + names[j], r.overlaps(bounds(names[j])));
			}
		}
		// Picking another bound re-imports the same picture: 2000*640/3000 = 426.67, which is cut
		// to 426.
		device.tap(actor("640"));
		assertEquals(640, photos().getTopPhoto().getWidth());
		assertEquals(426, photos().getTopPhoto().getHeight());
	}

	@Test
	public void cameraPictureIsImportedAndItsFileDeleted() throws Exception {
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
		camera.activityInfo = new android.content.pm.ActivityInfo();
		camera.activityInfo.packageName = "camera.app";
		camera.activityInfo.name = "camera.app.Capture";
		// Registers an activity for the capture action so the camera intent resolves.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);
		start(new Intent(Intent.ACTION_MAIN));
		File tmp = new File(device.activity.getExternalFilesDir(null), "arto_camera_tmp.jpg");

		device.tap(actor("camera"));
		Intent started = shadowOf(device.activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
		// The temporary file exists as soon as the capture is started, and a cancelled result
		// deletes it.
		assertTrue(tmp.exists());
		shadowOf(device.activity).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertFalse(tmp.exists());

		device.tap(actor("camera"));
		started = shadowOf(device.activity).getNextStartedActivityForResult().intent;
		// Stands the picture in for the camera's output at the temporary path. After the result it
		// is imported and then deleted.
		new File(picture("shot.png", 300, 200).getPath()).renameTo(tmp);
		shadowOf(device.activity).receiveResult(started, Activity.RESULT_OK, null);
		assertEquals(300, imported().getWidth());
		assertFalse(tmp.exists());
	}

	@Test
	public void flickrPickKeepsItsLicence() throws Exception {
		start(new Intent(Intent.ACTION_MAIN));
		device.tap(actor("flickr"));
		Intent picker = shadowOf(device.activity).getNextStartedActivityForResult().intent;
		assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(device.activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
				.setData(picture("flickr.png", 300, 200)).putExtra(ImagePickerActivity.LICENSE_SHARABLE, false));
		assertEquals(300, imported().getWidth());
		assertFalse(photos().isSharable());
	}

	@Test
	public void sharedPictureAtLaunchIsImported() throws Exception {
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
				.putExtra(Intent.EXTRA_STREAM, picture("shared.png", 200, 300));
		start(send);
		Texture photo = imported();
		assertEquals(200, photo.getWidth());
		assertEquals(300, photo.getHeight());
	}

	@Test
	public void cancelledLoadImportsNothing() throws Exception {
		PausedExecutorService loader = new PausedExecutorService();
		// AsyncTasks go to a paused executor, so the load does not run until runAll.
		ShadowPausedAsyncTask.overrideExecutor(loader);
		start(new Intent(Intent.ACTION_MAIN));
		device.tap(actor("gallery"));
		Intent chooser = shadowOf(device.activity).getNextStartedActivityForResult().intent;
		shadowOf(device.activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture("slow.png", 600, 400)));
		device.frames(2);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The load is cancelled while its dialog shows. The queued work then runs, but nothing
		// reaches the photo stack, and the cancel toast is shown.
		dialog.cancel();
		loader.runAll();
		device.frames(20);
		assertNull(photos().getTopPhoto());
		assertEquals(device.activity.getString(R.string.load_canceled), ShadowToast.getTextOfLatestToast());
	}
}
