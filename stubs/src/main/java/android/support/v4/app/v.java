package android.support.v4.app;

import android.os.Looper;

/**
 * Stands in for the support-library helper that checks a call is on the main thread.
 */
public final class v {
    public static void b(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
