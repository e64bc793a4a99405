package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

/**
 * Stands in for the Millennial Media view that MMAdView extends: its ad id, request metadata
 * and request listener. Nothing is fetched, so only the listener is kept.
 */
public class dg extends View {
    fg listener;

    dg(Context context) {
        super(context);
    }

    public void a(String apid) {
    }

    public void a(do_ request) {
    }

    public void a(fg listener) {
        this.listener = listener;
    }
}
