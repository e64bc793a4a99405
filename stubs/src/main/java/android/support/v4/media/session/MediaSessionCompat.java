package android.support.v4.media.session;

import android.util.Log;

/**
 * Stands in for the support-library class under whose name the ads code logs: b for debug
 * messages, c for failures.
 */
public final class MediaSessionCompat {
    private static final String TAG = "Ads";

    public static void b(String message) {
        Log.d(TAG, message);
    }

    public static void c(String message, Throwable t) {
        Log.w(TAG, message, t);
    }
}
