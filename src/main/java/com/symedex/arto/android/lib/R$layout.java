package com.symedex.arto.android.lib;

public final class R$layout {
    /**
     * Layout IDs for inflate() and setContentView(). 2130903040 is 0x7F030000, which is type 0x03,
     * entry 0.
     */
    public static final int appirater_dialog = 2130903040;
    public static final int errhandler_dialog = 2130903041;
    public static final int image_picker_activity = 2130903042;
    public static final int image_picker_gridview = 2130903043;
    public static final int image_picker_imageholder = 2130903044;
    public static final int image_picker_oauth_dialog = 2130903045;
    public static final int intent_chooser = 2130903046;
    public static final int like_dialog = 2130903047;
    public static final int plus1_dialog = 2130903052;
    public static final int text_input = 2130903053;
}
