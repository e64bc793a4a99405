package com.adsdk.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.adsdk.sdk.b_2;

/**
 * Stands in for MobFox's banner view. Nothing is fetched: each request (a()) reports "no ad"
 * (b()) to the listener on the main thread, unless the view has been released (d()) by then.
 */
public final class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private b_2 listener;
    private boolean released;

    public AdView(Context context, String requestUrl, String publisherId) {
        super(context);
    }

    public void a(int widthDp) {
    }

    public void b(int heightDp) {
    }

    public void a() {
        handler.post(() -> {
            if (listener != null && !released) {
                listener.b();
            }
        });
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void d() {
        released = true;
    }
}
