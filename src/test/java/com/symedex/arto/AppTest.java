/*
 * Shared base for app-level tests: it launches AndroidLauncher on a 480 by 800 Device, then
 * reaches the running app through Arto.instance() to find UI actors by name and to read the photo
 * stack. setUpPhone runs before each test to register one camera and mount external storage. A
 * subclass must call start with its launch intent before using any helper that touches device.
 * importPicture ties the pieces together: it taps the gallery actor, answers the chooser activity
 * it started with a generated picture, and waits until the photo arrives.
 */
package com.symedex.arto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.symedex.arto.android.AndroidLauncher;
import com.symedex.arto.ui.PhotoStack;

import device.Device;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

/** The app as a phone runs it: started from its launcher activity on the device stand-in. */
public abstract class AppTest {
	protected Device<AndroidLauncher> device;

	/** A picture file: red on its left half, blue on its right. */
	static Uri picture(String name, int w, int h) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				// Columns left of w / 2 are red, so for w = 600, columns 0 to 299 are red and
				// columns 300 to 599 are blue, giving one vertical edge at x = 300.
				b.setPixel(x, y, x < w / 2 ? Color.RED : Color.BLUE);
			}
		}
		File f = new File(context.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		// PNG is lossless, so the two colours survive exactly; the quality argument has no effect
		// on PNG.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(f);
	}

	@Before
	public void setUpPhone() throws Exception {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	protected void start(Intent intent) throws Exception {
		device = new Device<AndroidLauncher>(AndroidLauncher.class, intent, 480, 800);
	}

	protected Actor actor(String name) {
		return Arto.instance().getUIStage().getRoot().findActor(name);
	}

	protected PhotoStack photos() {
		return Arto.instance().getPhotoStage().getPhotos();
	}

	/** The imported photo: under the effect layer that the effect panel puts on it. */
	protected Texture imported() throws Exception {
		device.frameUntil(() -> photos().peek() != null, 500);
		device.frames(30);
		return photos().peek();
	}

	/** Picks a picture from the gallery and waits for it to reach the effect panel. */
	protected Texture importPicture(int w, int h) throws Exception {
		device.tap(actor("gallery"));
		Intent chooser = shadowOf(device.activity).getNextStartedActivityForResult().intent;
		shadowOf(device.activity).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(picture("picture.png", w, h)));
		return imported();
	}
}
