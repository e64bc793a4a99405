package com.adsdk.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for MobFox's interstitial manager. Nothing is fetched: each request (a()) reports
 * "no ad" (b()) to the listener on the main thread, so b() (loaded) stays false and c() (show)
 * has nothing to show.
 */
public final class c {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private b_2 listener;

    public c(Context context, String requestUrl, String publisherId) {
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** d(), e() and f() are request settings; with nothing fetched they change nothing. */
    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    public void a() {
        handler.post(() -> {
            if (listener != null) {
                listener.b();
            }
        });
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
