/*
 * Starts the app, adds a scene actor whose act method always throws, and runs frames so the
 * failure happens on every frame. Even so, exactly one dialog is shown, and it carries the
 * error-handler message.
 */
package com.symedex.arto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.symedex.arto.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A failure in a frame reaches the user as the platform's error dialog, once. */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogTest extends AppTest {
	@Test
	public void aFailedFrameShowsTheErrorDialogOnce() throws Exception {
		start(new Intent(Intent.ACTION_MAIN));
		// The throwing actor goes on the UI stage, so any frame after this one fails inside the
		// stage's act pass.
		Arto.instance().getUIStage().addActor(new Actor() {
			@Override
			public void act(float delta) {
				throw new IllegalStateException("broken");
			}
		});
		// Five failing frames are run on purpose, so the count of 1 below shows that later
		// failures do not open more dialogs.
		device.frames(5);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(device.activity.getString(R.string.errhandler_message),
				((TextView) dialog.findViewById(R.id.message_view)).getText().toString());
		// Report starts a mail intent, while exit finishes the activity.
		dialog.findViewById(R.id.report).performClick();
		assertEquals(Intent.ACTION_SENDTO, shadowOf(device.activity).getNextStartedActivity().getAction());
		dialog.findViewById(R.id.exit).performClick();
		assertTrue(device.activity.isFinishing());
	}
}
