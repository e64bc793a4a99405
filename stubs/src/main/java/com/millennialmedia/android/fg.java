package com.millennialmedia.android;

import android.support.v4.content.c;

/**
 * Stands in for Millennial Media's request listener, which does nothing by default.
 */
public class fg {
    public void requestCompleted$5ae88383(c request) {
    }

    public void requestFailed$33116859(c request, db error) {
    }
}
