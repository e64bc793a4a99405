package com.adsdk.sdk.video;

/**
 * Stands in for a MobFox video helper that the controller releases on destroy; nothing is held.
 */
public final class am {
    public static void b() {
    }
}
