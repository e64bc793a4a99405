/*
 * Tests ProgressTask with a subclass whose background work blocks on a latch, so each test decides
 * when the work ends while the progress dialog is showing. One test lets the work finish and
 * checks that the result reaches onPostExecute and that the dialog closes. The other cancels the
 * dialog first and checks that the task is cancelled, that onCanceling runs once, and that no
 * result is delivered.
 */
package com.symedex.plusone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTaskTest {
	/** Works until released, then answers "done". */
	static class Task extends ProgressTask<String> {
		final CountDownLatch release = new CountDownLatch(1);
		String result;
		int canceling;

		Task(Activity activity) {
			super(activity, null, "Preparing to load...");
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Waits at most five seconds, so a test that never releases the latch cannot hang;
				// an interrupt falls through to the same result.
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			return "done";
		}

		@Override
		protected void onCanceling() {
			canceling++;
		}

		@Override
		protected void onPostExecute(String result) {
			// Calling super keeps the base class's handling, which the first test relies on to see
			// the dialog closed.
			super.onPostExecute(result);
			this.result = result;
		}
	}

	private Task task;

	@Before
	public void showTask() {
		task = new Task(Robolectric.buildActivity(Activity.class).setup().get());
		task.show();
		assertTrue(task.getDialog().isShowing());
	}

	@Test
	public void theResultClosesTheDialog() throws Exception {
		task.release.countDown();
		// get waits for the background result; idling the looper then delivers onPostExecute on
		// the main thread.
		task.get(5, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("done", task.result);
		assertFalse(task.getDialog().isShowing());
	}

	@Test
	public void cancellingTheDialogCancelsTheTask() {
		task.getDialog().cancel();
		// The work is released after the cancel, so it still returns, yet a cancelled task must
		// not deliver its result.
		task.release.countDown();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(task.isCancelled());
		assertEquals(1, task.canceling);
		assertEquals(null, task.result);
	}
}
