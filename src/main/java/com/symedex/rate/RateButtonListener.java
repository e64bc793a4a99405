/*
 * Click handler for the rate dialog's rate button. It opens the store page using AppRater's
 * current URLs, marks rateclicked when an editor was given, then closes the dialog.
 */
package com.symedex.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class RateButtonListener implements View.OnClickListener {
	private Context context;
	private SharedPreferences.Editor editor;
	private Dialog dialog;

	RateButtonListener(Context context, SharedPreferences.Editor editor, Dialog dialog) {
		this.context = context;
		this.editor = editor;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		context.startActivity(AppRater.buildRateIntent(context, AppRater.marketUrl, AppRater.webUrl));
		if (editor != null) {
			editor.putBoolean("rateclicked", true);
			editor.commit();
		}
		dialog.dismiss();
	}
}
