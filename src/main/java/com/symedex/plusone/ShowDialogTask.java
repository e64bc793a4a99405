/*
 * Shows a DialogManager's dialog only if none is held yet, then hands an optional callback to a
 * background thread.
 */
package com.symedex.plusone;

import android.app.Activity;
import android.os.AsyncTask;

final class ShowDialogTask implements Runnable {
	private DialogManager holder;
	private Activity activity;
	private String titleText;
	private String messageText;
	private Runnable callback;
	
	ShowDialogTask(DialogManager holder, Activity activity, String titleText, String messageText, Runnable callback) {
		this.holder = holder;
		this.activity = activity;
		this.titleText = titleText;
		this.messageText = messageText;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		synchronized (holder) {
			// Locking on holder before the null check means concurrent runs create one dialog. The
			// callback runs on AsyncTask's shared executor, not the caller's thread.
			if (holder.dialog == null) {
				holder.dialog = DialogManager.createDialog(activity, titleText, messageText, null);
				holder.dialog.show();
				if (callback != null) {
					AsyncTask.execute(callback);
				}
			}
		}				
	}
}
