package com.amazon.device.ads;

/**
 * Stands in for Amazon's ad targeting options. Nothing is fetched, so b() turns on an option
 * that nothing reads.
 */
public final class ci {
    public ci b() {
        return this;
    }
}
