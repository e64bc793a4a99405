package com.symedex.plusone;

import android.content.Intent;

final class PlusOneClickListener implements com.google.android.gms.plus.h {
	private PlusOneDialog dialog;

	PlusOneClickListener(PlusOneDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void a(Intent intent) {
		if (intent != null && dialog.mPlusClient.d()) {
			// The result goes to the activity, not to this dialog, and comes back in through
			// PlusOneDialog.onActivityResult.
			dialog.mMainActivity.startActivityForResult(intent, PlusOneDialog.REQUEST_CODE_GOOGLE_PLAY_PLUSONE);
		} else {
			// try to sign in again (if it was a google play service disconnection)
			dialog.mPlusClient.b();
		}		
	}
}
