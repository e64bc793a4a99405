package com.amazon.device.ads;

/**
 * Stands in for Amazon's ad listener: a(error) when a load has failed.
 */
public interface bk {
    void a(ba error);
}
