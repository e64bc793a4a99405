package com.amazon.device.ads;

/**
 * Stands in for Amazon's ad size type: a is the banner size.
 */
public final class cd {
    public static final cd a = new cd();
}
