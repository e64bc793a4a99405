package com.millennialmedia.android;

import android.location.Location;

/**
 * Stands in for Millennial Media's request metadata (location, age). Nothing is fetched, so it
 * is not kept.
 */
public final class do_ {
    public static void a(Location location) {
    }

    public void a(String age) {
    }
}
