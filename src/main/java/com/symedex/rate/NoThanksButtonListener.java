/*
 * Click handler for the rate prompt's decline button: it records a permanent opt-out in the shared
 * preferences and closes the dialog.
 */
package com.symedex.rate;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class NoThanksButtonListener implements View.OnClickListener {
	private SharedPreferences.Editor editor;
	private Dialog dialog;

	NoThanksButtonListener(SharedPreferences.Editor editor, Dialog dialog) {
		this.editor = editor;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// AppRater.appLaunched stops prompting once "dontshow" is set, unless always-show is on.
		if (editor != null) {
			// With a null editor nothing is stored, yet the dialog still closes.
			editor.putBoolean("dontshow", true);
			editor.commit();
		}
		dialog.dismiss();
	}
}
