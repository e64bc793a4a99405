package com.google.android.gms.ads;

import android.location.Location;

/**
 * Stands in for the Play Services ad request. Nothing is fetched, so its targeting is not kept.
 */
public final class AdRequest {
    public AdRequest(Location location, boolean childDirected, boolean testing) {
    }
}
