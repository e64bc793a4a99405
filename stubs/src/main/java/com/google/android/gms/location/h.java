package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.e;

/**
 * Stands in for Play Services' location services: the API (a) and the fused provider (b), which
 * has no location to give.
 */
public final class h {
    public static final a a = new a();
    public static final FusedLocation b = new FusedLocation();

    public static final class FusedLocation {
        public Location a(e client) {
            return null;
        }
    }
}
