package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

/**
 * Stands in for Millennial Media's SDK entry: h() starts it (nothing to start here), a() gives a
 * fresh view id.
 */
public final class dp {
    public static void h(Context context) {
    }

    public static int a() {
        return View.generateViewId();
    }
}
