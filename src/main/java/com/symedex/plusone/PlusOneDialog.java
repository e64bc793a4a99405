package com.symedex.plusone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.PlusOneButton;

/**
 * Dialog hosting a +1 button. The hosting activity must forward its onActivityResult here, or
 * resolution and +1 results are lost.
 */
public abstract class PlusOneDialog extends Dialog implements com.google.android.gms.common.api.h,
		com.google.android.gms.common.api.i {
	/**
	 * These request codes must not collide with the hosting activity's own request codes.
	 */
	static final int REQUEST_CODE_GOOGLE_PLAY_RESOLVE_ERR = 9000;
	static final int REQUEST_CODE_GOOGLE_PLAY_PLUSONE = 9001;
	
	Activity mMainActivity;
	private com.google.android.gms.plus.h mPlusOneClickListener;
	com.google.android.gms.common.api.e mPlusClient;
	private String mPlus1Url;
	
	public PlusOneDialog(Activity mainActivity, String url) {
		super(mainActivity);
		init(mainActivity, url);
	}

	public PlusOneDialog(Activity mainActivity, String url, int theme) {
		super(mainActivity, theme);
		init(mainActivity, url);
	}
	
	private void init(Activity mainActivity, String plus1Url) {
		mMainActivity = mainActivity;
		// This dialog is passed in as both callbacks, so onConnected and onConnectionFailed below
		// receive the client's events; b() is called at once.
		mPlusClient = new com.google.android.gms.common.api.f(mMainActivity, this, this)
				.a(com.google.android.gms.plus.d.a)
				.a(com.google.android.gms.plus.d.b)
				.b();
		mPlusClient.b();
		mPlus1Url = plus1Url;
		mPlusOneClickListener = new PlusOneClickListener(this);
	}

	public static boolean isServiceAvailable(Activity activity) {
		// Any nonzero result counts as unavailable.
		return com.google.android.gms.common.e.a(activity) == 0;
	}
	
	@Override
	public void dismiss() {
		// c() is called only while d() returns true; the subclass is told before the dialog itself
		// closes.
		if (mPlusClient.d()) {
			mPlusClient.c();
		}
		onDismissed();
		super.dismiss();
	}
	
	protected PlusOneButton getPlusOneButton() {
		return (PlusOneButton) findViewById(R.id.plus1);
	}
	
	/**
	 * Don't forget to catch and react in your activity.
	 * @return true if result handled
	 */
	public boolean onActivityResult(int requestCode, int responseCode, Intent data) {
		boolean result = true;
		switch (requestCode) {
			// A refused resolution (any result other than RESULT_OK) does nothing further.
			case REQUEST_CODE_GOOGLE_PLAY_RESOLVE_ERR :
				//handle reconnect
				if (responseCode == Activity.RESULT_OK) {
					reconnectGooglePlay();
				}
				break;
			case REQUEST_CODE_GOOGLE_PLAY_PLUSONE :
				//handle +1 button
				refreshPlusOneButton();
				if (responseCode == Activity.RESULT_OK) {
					onPlusOned();
				}
				break;
			default :
				// False lets the activity handle request codes that are not this dialog's.
				result = false;
				break;
		}
		return result;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		refreshPlusOneButton();
	}

	protected abstract void onConnectionFailed();
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A resolution result returns through onActivityResult with
		// REQUEST_CODE_GOOGLE_PLAY_RESOLVE_ERR.
		if (result.a()) {
			// This problem can be fixed. So let's try to fix it.
			try {
				// launch appropriate UI flow (which might, for example, be the
				// dialog
				// asking the user to sign in, or better yet it might be an
				// app-specific
				// dialog to modify an invalid account selection)
				result.a(mMainActivity, REQUEST_CODE_GOOGLE_PLAY_RESOLVE_ERR);
			} catch (IntentSender.SendIntentException e) {
				// Failed to launch appropriate UI, try to reconnect.
				mPlusClient.b();
			}
		} else {
			// the problem has no resolution, report the failure
			onConnectionFailed();
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must contain R.id.plus1, or refreshPlusOneButton fails on a null
		// button.
		setContentView(R.layout.plus1_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	protected abstract void onDismissed();

	protected abstract void onPlusOned();

	public void reconnectGooglePlay() {
		// b() is called only when both d() and e() return false.
		if (!mPlusClient.d() && !mPlusClient.e()) {
			mPlusClient.b();
		}
	}

	public void refreshPlusOneButton() {
		PlusOneButton plusButton = getPlusOneButton();
		plusButton.a(mPlus1Url, mPlusOneClickListener);
	}
}
