package com.google.android.gms.plus;

import com.google.android.gms.common.api.a;

/**
 * Stands in for Play Services' Google+ entry point: its API (a) and its login scope (b).
 */
public final class d {
    public static final a a = new a();
    public static final a b = new a();
}
