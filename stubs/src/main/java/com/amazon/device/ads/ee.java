package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for Amazon's interstitial. Nothing is fetched: each load (a(options)) reports
 * "no fill" to the listener on the main thread, and c() (show) has nothing to show.
 */
public final class ee {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private bk listener;

    public ee(Activity activity) {
    }

    public void a(bk listener) {
        this.listener = listener;
    }

    public void a(ci options) {
        handler.post(() -> {
            if (listener != null) {
                listener.a(new ba(bb.NO_FILL, "no fill"));
            }
        });
    }

    public void c() {
    }
}
