package com.google.android.gms.ads;

/**
 * Stands in for the Play Services ad listener: a() when an ad has loaded, a(errorCode) when a
 * load has failed.
 */
public abstract class a_2 {
    public static final int NETWORK_ERROR = 2;
    public static final int NO_FILL = 3;

    public void a() {
    }

    public void a(int errorCode) {
    }
}
