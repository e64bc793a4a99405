package com.symedex.arto.android.lib;

/**
 * ID of an XML resource: 2130968576 is 0x7F040000, which is type 0x04, entry 0.
 */
public final class R$xml {
    public static final int image_picker_searchable = 2130968576;
}
