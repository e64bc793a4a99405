package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stands in for Amazon's banner layout. Nothing is fetched: each load reports "no fill" to the
 * listener on the main thread, unless the layout has been destroyed (f()) by then.
 */
public final class AdLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private bk listener;

    public AdLayout(Activity activity) {
        super(activity);
    }

    public AdLayout(Activity activity, cd adSize) {
        super(activity);
    }

    public void a(bk listener) {
        this.listener = listener;
    }

    /** A display setting; with nothing fetched there is nothing for it to change. */
    public void a() {
    }

    public void a(ci options) {
        handler.post(() -> {
            if (listener != null) {
                listener.a(new ba(bb.NO_FILL, "no fill"));
            }
        });
    }

    public void f() {
        listener = null;
    }
}
