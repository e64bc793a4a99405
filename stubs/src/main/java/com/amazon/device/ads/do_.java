package com.amazon.device.ads;

/**
 * Stands in for Amazon's default ad listener, which does nothing: a() when an ad has loaded,
 * a(error) when a load has failed.
 */
public class do_ implements bk {
    public void a() {
    }

    @Override
    public void a(ba error) {
    }
}
