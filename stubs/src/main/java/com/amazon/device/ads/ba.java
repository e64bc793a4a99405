package com.amazon.device.ads;

/**
 * Stands in for Amazon's ad error: a() is its code, b() its message.
 */
public final class ba {
    private final bb code;
    private final String message;

    public ba(bb code, String message) {
        this.code = code;
        this.message = message;
    }

    public bb a() {
        return code;
    }

    public String b() {
        return message;
    }
}
