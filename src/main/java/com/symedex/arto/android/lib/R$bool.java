package com.symedex.arto.android.lib;

/**
 * Holds a resource ID, not the flag itself; read it with getResources().getBoolean().
 */
public final class R$bool {
    public static final int appirator_test_mode = 2131230720;
}
