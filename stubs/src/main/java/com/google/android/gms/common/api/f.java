package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Play Services' client builder: b() builds a client e that reports to the
 * connection callbacks given here.
 */
public final class f {
    private final List<h> callbacks = new ArrayList<h>();

    public f(Context context) {
    }

    public f(Context context, h callbacks, i failedListener) {
        this.callbacks.add(callbacks);
    }

    public f a(a apiOrScope) {
        return this;
    }

    public f a(h callbacks) {
        this.callbacks.add(callbacks);
        return this;
    }

    // The stand-in client never fails, so the failed listener is never called.
    public f a(i failedListener) {
        return this;
    }

    public e b() {
        return new e(callbacks);
    }
}
