package com.google.android.gms.ads.formats;

/**
 * Stands in for the Play Services native ad options that d builds: return image URLs, image
 * orientation, request multiple images.
 */
public final class c {
    public final boolean a;
    public final int b;
    public final boolean c;

    c(boolean returnUrls, int orientation, boolean multipleImages) {
        a = returnUrls;
        b = orientation;
        c = multipleImages;
    }
}
