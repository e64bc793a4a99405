package com.amazon.device.ads;

/**
 * Stands in for Amazon's ad registration (app key, test and logging switches). Nothing is
 * fetched, so nothing is registered.
 */
public final class q {
    public static void a(String appKey) {
    }

    public static void b(boolean enabled) {
    }

    public static void a(boolean enabled) {
    }
}
