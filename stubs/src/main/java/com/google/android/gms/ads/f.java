package com.google.android.gms.ads;

/**
 * Stands in for the Play Services ad size type: a is the banner size.
 */
public final class f {
    public static final f a = new f();
}
