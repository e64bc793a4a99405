package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.c;

/**
 * Stands in for Millennial Media's banner view. Nothing is fetched: each request (a()) reports
 * "no fill" to the listener on the main thread.
 */
public final class MMAdView extends dg {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MMAdView(Context context) {
        super(context);
    }

    public void b(int widthDp) {
    }

    public void a(int heightDp) {
    }

    public void a() {
        handler.post(() -> {
            if (listener != null) {
                listener.requestFailed$33116859(new c(), new db(db.NO_FILL));
            }
        });
    }
}
