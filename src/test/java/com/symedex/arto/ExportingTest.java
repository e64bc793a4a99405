/*
 * Covers the exporting panel's save and share paths, the feedback and buy links, and the app-wide
 * help, back and error handling. Most tests call exportPicture first, which imports a 600x400
 * picture and steps through the panels until the exporting panel shows. Saved files are counted in
 * the platform's external pictures folder, shares are observed as started intents on the activity,
 * and outcomes are read from Robolectric's toast and dialog records. Tests run one frame batch at
 * a time, so each tap is followed by enough frames for the UI to react.
 */
package com.symedex.arto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.symedex.arto.android.lib.R;
import com.symedex.arto.ui.EffectPanel;
import com.symedex.arto.ui.ExportingPanel;
import com.symedex.arto.ui.MostRecentUsedSharingClients;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Saving and sharing the picture, and the app-wide jobs: feedback, buy, help, back, errors. */
@RunWith(RobolectricTestRunner.class)
public class ExportingTest extends AppTest {

	/** Starts the app, imports a picture and goes on to the exporting panel. */
	void exportPicture() throws Exception {
		// Each call starts the app anew, so a test may call this twice and land on a fresh
		// exporting panel each time.
		start(new Intent(Intent.ACTION_MAIN));
		// Bumps the effect panel's help-shown count before the panels are walked.
		Settings.incTimesOfHelpShown(EffectPanel.class);
		importPicture(600, 400);
		// The loop stops once the save button's parent is a visible ExportingPanel. Each step
		// moves one panel on and gives its transition 30 frames.
		while (!(actor("put-in-gallery").getParent() instanceof ExportingPanel && actor("put-in-gallery").getParent().isVisible())) {
			Arto.instance().getUIStage().nextPanel();
			device.frames(30);
		}
	}

	File[] saved() {
		// File.listFiles returns null when the folder is missing, and that case is reported as no
		// files.
		File[] files = new File(Arto.platform().getExternalPicturesStorage()).listFiles();
		return files == null ? new File[0] : files;
	}

	/** Saves at the quality and waits for the outcome to be told. */
	File save(String quality) throws Exception {
		// The counts are taken before tapping, so the wait below ends on this save's toast and the
		// file count rises by exactly one.
		int before = saved().length, toasts = ShadowToast.shownToastCount();
		device.tap(actor(quality));
		device.tap(actor("put-in-gallery"));
		// The wait allows up to 300 frames for the save to report, since it does not finish within
		// the tap.
		assertTrue(device.frameUntil(() -> ShadowToast.shownToastCount() > toasts, 300));
		assertEquals(before + 1, saved().length);
		File[] files = saved();
		// The newest file is picked by modification time, which is this save's output.
		Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
		return files[files.length - 1];
	}

	/**
	 * Registers a fake activity that answers ACTION_SEND for image/jpeg. Its package is "share."
	 * plus the name, and its label is the name, so it shows up as a sharing app.
	 */
	static void addSharingApp(String name) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "share." + name;
		app.activityInfo.name = "share." + name + ".Send";
		app.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		app.activityInfo.applicationInfo.packageName = app.activityInfo.packageName;
		app.nonLocalizedLabel = name;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
			.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), app);
	}

	/** Whether a shown dialog says the text. */
	static boolean dialogSays(String text) {
		// Only dialogs still showing count, and the whole android.R.id.message text must match
		// exactly.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView message = d.findViewById(android.R.id.message);
			if (d.isShowing() && message != null && text.contentEquals(message.getText())) return true;
		}
		return false;
	}

	@Test
	public void eachQualitySavesThePictureAndSaysSo() throws Exception {
		exportPicture();
		// Lossless writes a PNG at the full 600x400. Share writes a JPEG of the same height, and
		// Print writes a larger file than Share.
		File png = save("Lossless");
		assertTrue(png.getName().endsWith(".png"));
		Bitmap b = BitmapFactory.decodeFile(png.getPath());
		assertEquals(600, b.getWidth());
		assertEquals(400, b.getHeight());
		assertEquals(device.activity.getString(R.string.save_succeeded), ShadowToast.getTextOfLatestToast());
		File jpeg90 = save("Share");
		File jpeg100 = save("Print");
		assertTrue(jpeg90.getName().endsWith(".jpg"));
		assertEquals(400, BitmapFactory.decodeFile(jpeg90.getPath()).getHeight());
		assertTrue(jpeg100.length() > jpeg90.length());
	}

	@Test
	public void withoutStorageOrOfflineNothingIsSaved() throws Exception {
		// With storage removed, the exporting panel shows the storage error dialog and a save
		// attempt writes nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		exportPicture();
		assertTrue(dialogSays(device.activity.getString(R.string.ext_storage_error_message)));
		device.tap(actor("put-in-gallery"));
		device.frames(30);
		assertEquals(0, saved().length);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		exportPicture();
		ConnectivityManager cm = (ConnectivityManager) device.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the save is refused with a toast, even though storage is mounted
		// again.
		shadowOf(cm).setActiveNetworkInfo(null);
		device.tap(actor("put-in-gallery"));
		device.frames(30);
		assertEquals(0, saved().length);
		assertEquals(device.activity.getString(R.string.exporting_disable_error_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareThroughTheChooserThenStraightToTheRecentApp() throws Exception {
		addSharingApp("Mail");
		addSharingApp("Chat");
		exportPicture();
		device.tap(actor("Share"));
		device.tap(actor("share"));
		// The chooser is recognised by its intent_chooser_view list, which may take up to 300
		// frames to appear.
		assertTrue(device.frameUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.intent_chooser_view) != null, 300));
		Dialog chooser = ShadowDialog.getLatestDialog();
		ListView apps = (ListView) chooser.findViewById(R.id.intent_chooser_view);
		int chatApp = -1;
		// Finds the Chat row by its label. If no row matched, chatApp stays -1.
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			if ("Chat".contentEquals((CharSequence) apps.getAdapter().getItem(i))) chatApp = i;
		}
		shadowOf(apps).performItemClick(chatApp);

		Intent sent = shadowOf(device.activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("image/jpeg", sent.getType());
		String chat = sent.getComponent().flattenToString();
		Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared stream is a file whose name begins with "arto-".
		assertTrue(new File(image.getPath()).getName().startsWith("arto-"));

		device.frames(5);
		// After a share, the chosen app appears as an actor named by its flattened component,
		// inside the recent-clients group, and it is the group's only entry.
		Group recent = (Group) actor(chat).getParent();
		assertTrue(recent instanceof MostRecentUsedSharingClients);
		assertEquals(1, recent.getChildren().size);
		// Tapping the recent entry starts the same component directly, with no chooser in between.
		device.tap(actor(chat));
		assertTrue(device.frameUntil(() -> shadowOf(device.activity).peekNextStartedActivityForResult() != null, 300));
		assertEquals(chat, shadowOf(device.activity).getNextStartedActivityForResult().intent.getComponent().flattenToString());
	}

	@Test
	public void withNoSharingAppTheResetDialogShows() throws Exception {
		// No sharing app is registered in this test, so tapping share brings up the no-client
		// dialog.
		exportPicture();
		device.tap(actor("share"));
		device.frames(2);
		assertTrue(dialogSays(device.activity.getString(R.string.no_sharing_client_error_message)));
	}

	@Test
	public void feedbackAndBuyStartTheirIntents() throws Exception {
		exportPicture();
		device.tap(actor("feedback"));
		assertTrue(actor(Resource.LabelRateUs).isVisible());
		// Each row holds a label, the intent action it must start, and a piece the intent's data
		// string must contain.
		String[][] expected = {
			{ Resource.LabelEmailUs, Intent.ACTION_SENDTO, "mailto:" },
			{ Resource.LabelMoreApps, Intent.ACTION_VIEW, "play.google.com" },
			{ Resource.VisitUs, Intent.ACTION_VIEW, device.activity.getString(R.string.arto_website) },
			{ Resource.LabelLikeUs, Intent.ACTION_VIEW, device.activity.getString(R.string.arto_facebook_page) },
			{ Resource.LabelRateUs, Intent.ACTION_VIEW, device.activity.getPackageName() },
		};
		for (String[] e : expected) {
			device.tap(actor(e[0]));
			Intent started = shadowOf(device.activity).getNextStartedActivity();
			assertEquals(e[0], e[1], started.getAction());
			assertTrue(e[0], started.getDataString().contains(e[2]));
		}
		// Tapping the rate entry is what marks the app as rated.
		assertTrue(Arto.platform().isRated());

		device.tap(actor("buy"));
		assertTrue(shadowOf(device.activity).getNextStartedActivity().getDataString()
				.contains(device.activity.getString(R.string.product_id)));

		device.tap(actor(Resource.LabelPlus1Us));
		Dialog plusOne = ShadowDialog.getLatestDialog();
		assertTrue(plusOne.isShowing());
		device.frames(5);
		plusOne.findViewById(R.id.plus1).performClick();
		// Clicking +1 only starts the activity. The flag is set once a RESULT_OK comes back for
		// that same intent.
		Intent plus = shadowOf(device.activity).getNextStartedActivityForResult().intent;
		assertFalse(Arto.platform().isPlus1ed());
		shadowOf(device.activity).receiveResult(plus, Activity.RESULT_OK, null);
		assertTrue(Arto.platform().isPlus1ed());
	}

	@Test
	public void helpBackAndTheErrorDialog() throws Exception {
		start(new Intent(Intent.ACTION_MAIN));
		device.tap(Arto.instance().getUIStage().getHelpButton());
		device.frames(30);
		// The help overlay is added last, so it is the top child of the stage root.
		Actor help = Arto.instance().getUIStage().getRoot().getChildren().peek();
		assertTrue(help instanceof UIStage.HelpOverlay);
		// A tap at the screen centre closes the help overlay.
		device.tap(240, 400);
		device.frames(30);
		assertNull(help.getStage());

		// The first back press only warns with a toast. A second press 100 frames later still does
		// not exit, but a third press soon after does.
		device.activity.onBackPressed();
		assertEquals(device.activity.getString(R.string.backX2_to_exit), ShadowToast.getTextOfLatestToast());
		device.frames(100);
		device.activity.onBackPressed();
		device.frames(1);
		assertFalse(device.activity.isFinishing());
		device.activity.onBackPressed();
		device.frames(10);
		assertTrue(device.activity.isFinishing());

		Arto.platform().showErrorHandlerDialog("crash");
		device.frames(1);
		Dialog error = ShadowDialog.getLatestDialog();
		assertNotNull(error.findViewById(R.id.message_view));
		error.findViewById(R.id.report).performClick();
		assertEquals(Intent.ACTION_SENDTO, shadowOf(device.activity).getNextStartedActivity().getAction());
		// Report sends the mail intent and also closes the error dialog.
		assertFalse(error.isShowing());
	}

	@Test
	public void networkListenersHearConnectivityChanges() throws Exception {
		start(new Intent(Intent.ACTION_MAIN));
		// The flag starts true, so it only reads false if the listener was called with false.
		final boolean[] heard = { true };
		Arto.platform().addListener(new Platform.NetworkConnectivityChangedListener() {
			@Override
			public void onConnectivityChanged(boolean available) {
				heard[0] = available;
			}
		});
		// "noConnectivity" is the key of ConnectivityManager.EXTRA_NO_CONNECTIVITY, so the
		// broadcast reports the network as lost.
		device.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("noConnectivity", true));
		device.frames(2);
		assertFalse(heard[0]);
	}
}
