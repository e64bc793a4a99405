/*
 * Click handler for the rate prompt's later button: it stamps the press time in the shared
 * preferences and closes the dialog.
 */
package com.symedex.rate;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class RemindLaterButtonListener implements View.OnClickListener {
	private SharedPreferences.Editor editor;
	private Dialog dialog;

	RemindLaterButtonListener(SharedPreferences.Editor editor, Dialog dialog) {
		this.editor = editor;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// AppRater.appLaunched counts the reminder days from this press.
		if (editor != null) {
			// Wall-clock milliseconds; with a null editor nothing is stored, but the dialog still
			// closes.
			editor.putLong("date_reminder_pressed", System.currentTimeMillis());
			editor.commit();
		}
		dialog.dismiss();
	}
}
