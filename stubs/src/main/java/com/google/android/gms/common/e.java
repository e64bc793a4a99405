package com.google.android.gms.common;

import android.content.Context;

/**
 * Stands in for Play Services' availability check: this machine's stand-in service is always
 * there, so it answers 0 (available).
 */
public final class e {
    public static int a(Context context) {
        return 0;
    }
}
