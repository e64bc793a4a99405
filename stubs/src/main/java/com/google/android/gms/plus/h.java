package com.google.android.gms.plus;

import android.content.Intent;

/**
 * Stands in for Play Services' +1 click listener: a(intent) gets the intent that records the +1.
 */
public interface h {
    void a(Intent intent);
}
