package com.google.android.gms.ads.internal.formats;

/**
 * Stands in for the Play Services parcel of native ad options: return image URLs, image
 * orientation, request multiple images.
 */
public final class NativeAdOptionsParcel {
    public final boolean b;
    public final int c;
    public final boolean d;

    public NativeAdOptionsParcel(boolean returnUrls, int orientation, boolean multipleImages) {
        b = returnUrls;
        c = orientation;
        d = multipleImages;
    }
}
