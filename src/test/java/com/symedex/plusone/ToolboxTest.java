/*
 * Tests Toolbox helpers in Robolectric against a plain activity: loading a bitmap from a file or
 * HTTP URI with progress callbacks, saving to the pictures folder, starting mail and browser
 * intents, package lookup, and a progress dialog around a background job. A recording listener
 * turns each progress step into a string, so the whole order can be checked in one comparison, and
 * it can cancel the load at the decoding step. Test images are PNGs made with ImageIO, written to
 * the cache folder or served by a local HttpServer on a free port.
 */
package com.symedex.plusone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class ToolboxTest {
	private Activity activity;
	private Toolbox toolbox;

	/** Writes down what a load reports; cancels the load when it starts decoding if asked to. */
	class Progress implements LoadProgressListener {
		final List<String> steps = new ArrayList<String>();
		boolean cancelOnDecoding;

		@Override
		public boolean isCanceled() {
			return false;
		}

		@Override
		public void onPreparing() {
			steps.add("preparing");
		}

		@Override
		public void onDownloading(int contentWidth, int contentHeight) {
			steps.add("downloading " + contentWidth + "x" + contentHeight);
		}

		@Override
		public void onDecoding(int originalWidth, int originalHeight) {
			steps.add("decoding " + originalWidth + "x" + originalHeight);
			if (cancelOnDecoding) {
				// Cancels from inside the load's own callback, so the load must notice the cancel
				// after it has started decoding.
				toolbox.cancelLoading();
			}
		}

		@Override
		public void onFinishing() {
			steps.add("finishing");
		}
	}

	@Before
	public void createToolbox() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		toolbox = new Toolbox(activity);
	}

	private static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank TYPE_INT_RGB image, because only its dimensions matter.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	private File pngFile(int width, int height) throws IOException {
		// The name is fixed, so each call overwrites the same cache file.
		File file = new File(activity.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(png(width, height));
		out.close();
		return file;
	}

	private static byte[] read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		// The array is sized from the file length, and a single read must fill it; a short read
		// fails the assertion rather than passing partial data on.
		byte[] data = new byte[(int) file.length()];
		assertEquals(data.length, in.read(data));
		in.close();
		return data;
	}

	@Test
	public void loadBitmapScalesALargerImageDownToTheBound() throws IOException {
		Progress progress = new Progress();
		// With a bound of 300, the 800x400 image is scaled to fit while keeping its 2:1 shape,
		// giving 300x150; a local file reports no downloading step.
		Bitmap bitmap = toolbox.loadBitmap(Uri.fromFile(pngFile(800, 400)), 300, progress);

		assertEquals(300, bitmap.getWidth());
		assertEquals(150, bitmap.getHeight());
		assertEquals("[preparing, decoding 800x400, finishing]", progress.steps.toString());
	}

	@Test
	public void loadBitmapGivesNullOnceCancelled() throws IOException {
		Progress progress = new Progress();
		progress.cancelOnDecoding = true;
		assertNull(toolbox.loadBitmap(Uri.fromFile(pngFile(800, 400)), 300, progress));
		// The cancel made during decoding makes the load return null and skip the finishing step.
		assertFalse(progress.steps.contains("finishing"));
	}

	@Test
	public void loadBitmapDownloadsAWebImageFirst() throws IOException {
		final byte[] png = png(64, 32);
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/photo.png", exchange -> {
			// The declared length equals the bytes written, so the client reads a complete body.
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try {
			Progress progress = new Progress();
			Uri uri = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/photo.png");
			// The bound of 1024 exceeds the image, so it keeps 64 width; the steps must include
			// downloading, reported with the content size before decoding.
			Bitmap bitmap = toolbox.loadBitmap(uri, 1024, progress);

			assertEquals(64, bitmap.getWidth());
			assertEquals("[preparing, downloading 64x32, decoding 64x32, finishing]", progress.steps.toString());
		} finally {
			// Stopped in finally, so a failing assertion does not leave the server running.
			server.stop(0);
		}
	}

	@Test
	public void saveImageWritesUnderThePicturesFolderAndTellsTheGallery() throws IOException {
		byte[] data = png(4, 4);
		assertTrue(toolbox.saveImage("saved.png", data));

		// The file must land in the app's subfolder of the public pictures directory, and the
		// media scanner shadow must have recorded its path.
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Arto/saved.png");
		assertArrayEquals(data, read(file));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
	}

	@Test
	public void sendEmailAndOpenUrlStartTheirIntents() {
		toolbox.sendEmail("support@symedex.com", "Arto feedback");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@symedex.com", mail.getDataString());
		assertEquals("Arto feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		toolbox.openUrl("http://www.symedex.com/arto");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.symedex.com/arto", view.getDataString());
	}

	@Test
	public void isPackageInstalledAsksThePackageManager() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.android.vending";
		// Registers only this package in the shadow package manager, so any other name must report
		// not installed.
		shadowOf(activity.getPackageManager()).installPackage(info);

		assertTrue(toolbox.isPackageInstalled("com.android.vending"));
		assertFalse(toolbox.isPackageInstalled("com.amazon.venezia"));
	}

	@Test
	public void progressDialogWithATaskRunsItAndDismisses() throws InterruptedException {
		final CountDownLatch go = new CountDownLatch(1);
		final AtomicBoolean ran = new AtomicBoolean();
		// The job blocks until the latch opens, so the dialog can be checked while it is still
		// showing.
		toolbox.startProgressDialog("Saving", "Please wait", () -> {
			try {
				ran.set(go.await(5, TimeUnit.SECONDS));
			} catch (InterruptedException e) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		go.countDown();

		// Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time so
		// that the dismiss posted after the job can run.
		for (int i = 0; i < 500 && dialog.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ran.get());
		assertFalse(dialog.isShowing());
	}
}
