/*
 * Tests PlusOneDialog through a subclass that counts the callbacks it receives, shown over a plain
 * Robolectric activity. Each test starts with the dialog shown and the main looper idled, so work
 * posted during show has run. The tests check that the +1 button starts a request carrying the
 * URL, that activity results are handled by request code, that dismissing informs the subclass,
 * and that connection failures are handled with and without a resolution.
 */
package com.symedex.plusone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlusOneDialogTest {
	/**
	 * The URL handed to the dialog; the started +1 request must carry it as its data.
	 */
	static final String URL = "https://play.google.com/store/apps/details?id=com.symedex.arto.android";

	/** The activity's own anonymous dialog is not compiled yet; this one counts what it is told. */
	static class CountingDialog extends PlusOneDialog {
		int failed, dismissed, plusOned;

		CountingDialog(Activity activity) {
			super(activity, URL, R.style.dialog);
		}

		@Override
		protected void onConnectionFailed() {
			failed++;
		}

		/**
		 * Left empty because no test counts suspensions.
		 */
		@Override
		public void onConnectionSuspended(int cause) {
		}

		@Override
		protected void onDismissed() {
			dismissed++;
		}

		@Override
		protected void onPlusOned() {
			plusOned++;
		}
	}

	private Activity activity;
	private CountingDialog dialog;

	@Before
	public void showDialog() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		dialog = new CountingDialog(activity);
		dialog.show();
		// Runs the work that show posted, so the assertions in each test see the state after the
		// connection attempt.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void plusOneClickStartsThePlusOneAndItsResultIsRecorded() {
		assertTrue(dialog.mPlusClient.d());
		dialog.getPlusOneButton().performClick();

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PlusOneDialog.REQUEST_CODE_GOOGLE_PLAY_PLUSONE, started.requestCode);
		assertEquals(URL, started.intent.getDataString());
		// A cancelled result still returns true, since the request code is the dialog's, but it
		// adds no +1; only RESULT_OK counts, and a code the dialog does not own returns false.
		assertTrue(dialog.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null));
		assertEquals(0, dialog.plusOned);
		assertTrue(dialog.onActivityResult(started.requestCode, Activity.RESULT_OK, null));
		assertEquals(1, dialog.plusOned);
		assertFalse(dialog.onActivityResult(60001, Activity.RESULT_OK, null));
	}

	@Test
	public void dismissDisconnectsAndTellsTheSubclass() {
		dialog.dismiss();
		assertFalse(dialog.mPlusClient.d());
		assertEquals(1, dialog.dismissed);
	}

	@Test
	public void failureWithoutResolutionIsReported() {
		dialog.onConnectionFailed(new ConnectionResult(null));
		assertEquals(1, dialog.failed);
	}

	@Test
	public void failureWithResolutionStartsItAndItsResultReconnects() {
		// A failure that carries a PendingIntent makes the dialog start it for a result with the
		// resolve request code, instead of calling onConnectionFailed.
		PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);
		dialog.mPlusClient.c();
		dialog.onConnectionFailed(new ConnectionResult(resolution));

		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		assertEquals(PlusOneDialog.REQUEST_CODE_GOOGLE_PLAY_RESOLVE_ERR, request.requestCode);
		assertEquals(0, dialog.failed);
		// The OK result for the resolve request is claimed; the reconnect it triggers is posted,
		// so the looper must run before the final check.
		assertTrue(dialog.onActivityResult(request.requestCode, Activity.RESULT_OK, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.mPlusClient.d());
	}
}
