package com.google.android.gms.ads.formats;

/**
 * Stands in for the Play Services builder of the native ad options c.
 */
public final class d {
    private boolean returnUrls;
    private int orientation;
    private boolean multipleImages;

    public d a(boolean returnUrls) {
        this.returnUrls = returnUrls;
        return this;
    }

    public d a(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public d b(boolean multipleImages) {
        this.multipleImages = multipleImages;
        return this;
    }

    public c a() {
        return new c(returnUrls, orientation, multipleImages);
    }
}
