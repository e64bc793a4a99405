package com.millennialmedia.android;

/**
 * Stands in for Millennial Media's request error: a() is its code.
 */
public final class db {
    /** The code this stand-in reports for "no fill". */
    public static final int NO_FILL = 1;

    private final int code;

    public db(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
