package com.millennialmedia.android;

import android.content.Context;

/**
 * Stands in for Millennial Media's interstitial. Nothing is fetched, so a fetch (a()) leaves it
 * without an ad: b() (available) stays false and c() (display) has nothing to show.
 */
public final class dc {
    public dc(Context context) {
    }

    public void a(String apid) {
    }

    public void a(do_ request) {
    }

    public void a() {
    }

    public boolean b() {
        return false;
    }

    public void c() {
    }
}
