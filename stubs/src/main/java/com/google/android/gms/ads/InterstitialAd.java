package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the Play Services interstitial. Nothing is fetched: each load reports "no fill"
 * to the listener on the main thread, so b() (loaded) stays false and c() (show) has nothing to
 * show.
 */
public final class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a_2 listener;

    public InterstitialAd(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(AdRequest request) {
        handler.post(() -> {
            if (listener != null) {
                listener.a(a_2.NO_FILL);
            }
        });
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
