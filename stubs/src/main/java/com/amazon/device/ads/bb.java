package com.amazon.device.ads;

/**
 * Stands in for Amazon's ad error codes.
 */
public enum bb {
    NETWORK_ERROR,
    NO_FILL
}
