/*
 * Package-private holder whose dialog field is null while no progress dialog is up. createDialog
 * builds an indeterminate ProgressDialog but does not show it.
 */
package com.symedex.plusone;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Holds the one progress dialog that Toolbox shows at a time; ShowDialogTask and Toolbox lock on
 * it while they set or clear the dialog.
 */
final class DialogManager {
	Dialog dialog;

	static Dialog createDialog(Activity activity, String title, String message,
			DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog d = new ProgressDialog(activity);
		d.setTitle(title);
		d.setMessage(message);
		d.setIndeterminate(true);
		// The user can cancel the dialog only when a cancel listener is given.
		d.setCancelable(cancelListener != null);
		d.setOnCancelListener(cancelListener);
		return d;
	}
}
