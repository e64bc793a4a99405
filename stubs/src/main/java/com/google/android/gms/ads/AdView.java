package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stands in for the Play Services banner view. Nothing is fetched: each load reports "no fill"
 * to the listener on the main thread, unless the view has been destroyed by then.
 */
public final class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private f adSize;
    private a_2 listener;

    public AdView(Context context) {
        super(context);
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(f adSize) {
        this.adSize = adSize;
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

    public String c() {
        return adUnitId;
    }

    public f d() {
        return adSize;
    }

    public a_2 e() {
        return listener;
    }

    /** Destroys the view: a pending load reports nothing. */
    public void f() {
        listener = null;
    }
}
