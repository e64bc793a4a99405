package com.google.android.gms.b;

/**
 * Stands in for the Play Services interface of the state mixers j, k and p.
 */
interface e {
    void a(byte[] input, byte[] output);
}
