/*
 * Wraps one Activity for the app's calls into the platform. Work on the system bar and the
 * progress dialog is posted to a handler on the main looper, and the dialog's state lives in a
 * DialogManager shared with ShowDialogTask. loadBitmap runs on the caller's thread: it reads the
 * bounds, copies a web picture to a temporary cache file, decodes with a power-of-two sample and
 * then scales exactly. It reports each step to the listener and stops when either cancel flag is
 * set.
 */
package com.symedex.plusone;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The activity's helpers: device checks, intents to mail, pages and sharing apps, the progress
 * dialog, saving, and loading a picture scaled to a bound.
 */
public class Toolbox {
	private final Activity mActivity;
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
	 * the toolbox.
	 */
	private final Handler mUIHandler = new Handler(Looper.getMainLooper());
	private final DialogManager mDialogManager = new DialogManager();
	/**
	 * Volatile, so a cancelLoading call on one thread is seen by a loadBitmap running on another
	 * thread.
	 */
	private volatile boolean mLoadingCanceled;

	public Toolbox(Activity activity) {
		mActivity = activity;
	}

	public boolean isPackageInstalled(String packageName) {
		try {
			mActivity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isDebuggable() {
		return (mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	@SuppressWarnings("deprecation")
	public int getVersionCode() {
		try {
			return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public float getDisplayDensity() {
		return mActivity.getResources().getDisplayMetrics().density;
	}

	public void hideSystemBar() {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				mActivity.getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		});
	}

	public void sendEmail(String to, String subject) {
		// A SENDTO intent with a mailto Uri is answered only by mail apps, and startActivity
		// throws here and in openUrl when no app can handle the intent.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		mActivity.startActivity(intent);
	}

	public void openUrl(String url) {
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void openFacebookPage(String url) {
		openUrl(url);
	}

	/**
	 * Shows the progress dialog unless one is showing already. Both this and dismissProgressDialog
	 * go through the UI thread's queue, so they keep the order of their calls.
	 */
	public void startProgressDialog(String title, String message) {
		mUIHandler.post(new ShowDialogTask(mDialogManager, mActivity, title, message, null));
	}

	/**
	 * As above, and runs the task off the UI thread, then closes the dialog. The task is dropped
	 * when a dialog is showing already.
	 */
	public void startProgressDialog(String title, String message, final Runnable task) {
		mUIHandler.post(new ShowDialogTask(mDialogManager, mActivity, title, message, new Runnable() {
			@Override
			public void run() {
				// The finally block closes the dialog even when the task throws, and because the
				// close is posted it follows the earlier posted show.
				try {
					task.run();
				} finally {
					dismissProgressDialog();
				}
			}
		}));
	}

	public void dismissProgressDialog() {
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				// Locks the shared manager because ShowDialogTask also sets the field, and a
				// dismissal with no dialog up does nothing.
				synchronized (mDialogManager) {
					if (mDialogManager.dialog != null) {
						mDialogManager.dialog.dismiss();
						mDialogManager.dialog = null;
					}
				}
			}
		});
	}

	/**
	 * Writes the picture under the pictures folder, in the app's own folder, and tells the gallery.
	 * @return false when it could not be written
	 */
	public boolean saveImage(String fileName, byte[] data) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				mActivity.getString(R.string.app_name));
		File file = new File(dir, fileName);
		// mkdirs creates the folder when it is missing, and if that fails the write below fails
		// and false is returned.
		dir.mkdirs();
		if (!write(file, data)) {
			return false;
		}
		addToGallery(file.getAbsolutePath());
		return true;
	}

	/**
	 * Writes the picture to the external cache folder, for sharing.
	 * @return the file's Uri, or null when it could not be written
	 */
	public String shareImage(byte[] data, String fileName, String mimeType) {
		File file = new File(mActivity.getExternalCacheDir(), fileName);
		// A file of the same name is overwritten, and the string returned is a file-scheme Uri.
		return write(file, data) ? Uri.fromFile(file).toString() : null;
	}

	public void addToGallery(String path) {
		MediaScannerConnection.scanFile(mActivity, new String[] { path }, null, null);
	}

	/** Stops the load that loadBitmap is doing: it returns null at its next step. */
	public void cancelLoading() {
		mLoadingCanceled = true;
	}

	/**
	 * Decodes the picture of a content, file or web Uri, scaled down so that neither side is
	 * larger than maxSize. A web picture is downloaded to the cache folder first.
	 * @return null when it can't be read or the load was cancelled
	 */
	public Bitmap loadBitmap(Uri uri, int maxSize, LoadProgressListener listener) {
		// Reset on each call, so a cancel made before this load starts has no effect on it.
		mLoadingCanceled = false;
		File download = null;
		try {
			listener.onPreparing();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the header, filling outWidth and outHeight without
			// allocating pixels, and for a web Uri it already streams from the network.
			options.inJustDecodeBounds = true;
			decode(uri, options);
			int width = options.outWidth;
			int height = options.outHeight;
			// Unreadable data leaves the bounds at zero or below, which ends the load before
			// anything is downloaded.
			if (width <= 0 || height <= 0 || isCanceled(listener)) {
				return null;
			}
			String scheme = uri.getScheme();
			if ("http".equals(scheme) || "https".equals(scheme)) {
				listener.onDownloading(width, height);
				// The finally block deletes this temporary file whether the load succeeds, fails
				// or is cancelled.
				download = File.createTempFile("download", null, mActivity.getCacheDir());
				if (!copy(uri, download, listener)) {
					return null;
				}
				uri = Uri.fromFile(download);
			}
			listener.onDecoding(width, height);
			options = new BitmapFactory.Options();
			// Sampling by halves keeps at least maxSize; the last step scales exactly.
			options.inSampleSize = 1;
			// For example, a 4000 by 3000 picture with maxSize 1024 stops at sample 2, because
			// 4000/4 is 1000, which is below 1024. It therefore decodes to 2000 by 1500.
			while (Math.max(width, height) / (options.inSampleSize * 2) >= maxSize) {
				options.inSampleSize *= 2;
			}
			Bitmap bitmap = decode(uri, options);
			if (bitmap == null || isCanceled(listener)) {
				return null;
			}
			listener.onFinishing();
			// Continuing the example, the scale is 1024/2000 = 0.512, which gives 1024 by 768. A
			// picture already within maxSize gets a scale of 1 or more and is returned as decoded.
			float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (scale < 1.0f) {
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
						Math.round(bitmap.getHeight() * scale), true);
				bitmap.recycle();
				bitmap = scaled;
			}
			return bitmap;
		} catch (IOException e) {
			// Any IOException, from opening, reading or creating the temporary file, gives null
			// just like a cancel does.
			return null;
		} finally {
			if (download != null) {
				download.delete();
			}
		}
	}

	private boolean isCanceled(LoadProgressListener listener) {
		return mLoadingCanceled || listener.isCanceled();
	}

	private InputStream open(Uri uri) throws IOException {
		String scheme = uri.getScheme();
		if ("http".equals(scheme) || "https".equals(scheme)) {
			// Web Uris are opened directly with URL.openStream, and all other schemes go through
			// the content resolver.
			return new URL(uri.toString()).openStream();
		}
		InputStream in = mActivity.getContentResolver().openInputStream(uri);
		if (in == null) {
			// A null from the resolver becomes an IOException, so callers handle a single failure
			// path.
			throw new IOException("no content at " + uri);
		}
		return in;
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = open(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	private boolean copy(Uri uri, File file, LoadProgressListener listener) throws IOException {
		InputStream in = open(uri);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[16384];
			int n;
			while ((n = in.read(buffer)) != -1) {
				// Checked after each read, so a cancel stops the download within one 16 KB buffer,
				// and loadBitmap then deletes the partial file.
				if (isCanceled(listener)) {
					return false;
				}
				out.write(buffer, 0, n);
			}
			return true;
		} finally {
			in.close();
			out.close();
		}
	}

	private static boolean write(File file, byte[] data) {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			// A failure to open, write or close the file is reported as false.
			return false;
		}
	}
}
