package com.google.android.gms.ads;

/**
 * Stands in for the Play Services ad size type.
 */
public final class f {
}
