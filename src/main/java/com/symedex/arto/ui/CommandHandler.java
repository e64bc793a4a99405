/*
 * Default, empty callbacks for platform results. Only the sharing-clients update does any work: it
 * fetches the clients and posts them to the application's render thread.
 */
package com.symedex.arto.ui;

import com.badlogic.gdx.Gdx;
import com.symedex.arto.Arto;
import com.symedex.arto.Platform;

/**
 * Hears what the platform reports; a subclass overrides what it wants to hear. When the most
 * recent sharing clients change, their message arrives on the GL thread.
 */
public class CommandHandler implements Platform.MostRecentSharingClientsUpdatedListener {

	@Override
	public void onMostRecentSharingClientsUpdated() {
		// The clients are fetched on the reporting thread and captured by the runnable, so the
		// subclass callback gets that snapshot.
		final PlatformMessage clients = Arto.platform().getMostRecentSharingClients();
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				onRestoredSharingClients(clients);
			}
		});
	}

	public void onRestoredSharingClients(PlatformMessage pm) {
	}

	public void onTookPicture(PlatformMessage pm) {
	}

	public void onPickedFromGallery(PlatformMessage pm) {
	}

	public void onPickedFromFlickr(PlatformMessage pm) {
	}
}
