package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * Stands in for Play Services' result of a failed connection: a() tells whether it carries a
 * resolution, and a(activity, requestCode) starts that resolution for a result.
 */
public final class ConnectionResult {
    private final PendingIntent resolution;

    public ConnectionResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    public boolean a() {
        return resolution != null;
    }

    /**
     * With no resolution this throws NullPointerException, whereas Play Services'
     * startResolutionForResult then does nothing.
     */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
