package com.a.a.n;

/**
 * Stands in for the Flickr client library's user.
 */
public class b {
    private final String mNsid;

    public b(String nsid) {
        mNsid = nsid;
    }

    /** The user's id (NSID). */
    public String a() {
        return mNsid;
    }
}
