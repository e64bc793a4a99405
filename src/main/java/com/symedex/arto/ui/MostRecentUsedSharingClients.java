package com.symedex.arto.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.symedex.arto.Arto;

import java.util.Iterator;
import java.util.List;

/**
 * A set of sharing buttons for a user to execute a sharing task immediately
 * rather than to bring up full set of sharing clients.
 */
public abstract class MostRecentUsedSharingClients extends Table {

	/**
	 * A constructor that listens for the sharing client names and their icons
	 * from a platform.
	 */
	public MostRecentUsedSharingClients() {
		// The listener is registered before the restore request, so a reply delivered during the
		// call is not lost.
		Arto.platform().addListener( new CommandHandler() {
			@Override
			public void onRestoredSharingClients(PlatformMessage pm) {
				update(pm.getNames(), pm.getImageFiles(), pm.getImages());
			}
		});
		
		Arto.platform().restoreSharingClients();
	}
	
	/**
	 * A button of a sharing client.
	 */
	private class ClientButton extends CommandButton {
		private String mClient;
		public ClientButton(final String client, Texture icon) {
			super(client, icon);
			mClient = client;
		}
		
		@Override
		protected void onUp() {
			super.onUp();
			shareUsing(mClient);
		}
	}
	
	/**
	 * Executes a sharing task with the clientName.
	 */
	public abstract void shareUsing(String clientName);
	
	final void update(List<String> clients, List<String> iconFiles, List<Texture> icons) {
		// Removes the previous buttons, so each restore replaces the set instead of appending to
		// it.
		clear();
		Iterator<String> clientIter = clients.iterator();
		Iterator<Texture> iconIter = icons.iterator();
		
		// Shows at most the first three clients, in list order. icons must hold at least as many
		// textures as buttons shown, or next() throws.
		int N = Math.min(clients.size(), 3);
		for (int i = 0; i < N; ++i) {
			String client = clientIter.next();
			Texture icon = iconIter.next();
			ClientButton button = new ClientButton(client, icon);
			// Spacing is a quarter of the icon width.
			add(button).center().space(icon.getWidth() * 0.25f);
		}
		invalidateHierarchy();
	}
}
