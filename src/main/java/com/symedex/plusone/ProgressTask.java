/*
 * AsyncTask that owns an indeterminate ProgressDialog built in its constructor. show opens the
 * dialog and calls execute, so like any AsyncTask start it belongs on the UI thread. onPostExecute
 * dismisses the dialog, and subclasses that override it must keep that call.
 */
package com.symedex.plusone;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

/**
 * A background task shown by its progress dialog: show() opens the dialog and starts the task,
 * the result closes it. Cancelling the dialog cancels the task and calls onCanceling().
 */
public abstract class ProgressTask<T> extends AsyncTask<Void, Void, T> {
	private final ProgressDialog mDialog;

	public ProgressTask(Context context, String title, String message) {
		mDialog = new ProgressDialog(context);
		mDialog.setTitle(title);
		mDialog.setMessage(message);
		mDialog.setIndeterminate(true);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(false) lets a running doInBackground finish, but AsyncTask then skips
				// onPostExecute, and the dialog has already closed by being cancelled.
				cancel(false);
				onCanceling();
			}
		});
	}

	public ProgressDialog getDialog() {
		return mDialog;
	}

	public void show() {
		mDialog.show();
		execute();
	}

	protected abstract void onCanceling();

	@Override
	protected void onPostExecute(T result) {
		mDialog.dismiss();
	}
}
