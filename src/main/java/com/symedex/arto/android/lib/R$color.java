package com.symedex.arto.android.lib;

/**
 * Each value is a resource ID of the form 0xPPTTEEEE: package, type, entry. For example,
 * 2131296256 is 0x7F090000, which is package 0x7F, type 0x09 and entry 0.
 */
public final class R$color {
    /**
     * These are compile-time constants, so Java copies each value into every class that uses it. A
     * regenerated value only takes effect after those classes are rebuilt.
     */
    public static final int appirator_button_text_color = 2131296256;
    public static final int appirator_dialog_background_color = 2131296257;
    public static final int appirator_dialog_border_color = 2131296258;
    public static final int appirator_highlight_button_end_color = 2131296259;
    public static final int appirator_highlight_button_start_color = 2131296260;
    public static final int appirator_lowlight_button_end_color = 2131296261;
    public static final int appirator_lowlight_button_start_color = 2131296262;
    public static final int appirator_message_background_color = 2131296263;
    public static final int appirator_message_text_color = 2131296264;
    public static final int common_action_bar_splitter = 2131296265;
    /**
     * IDs are neither alphabetical nor contiguous. This one is entry 0x26 while most siblings stop
     * at 0x1E, so never derive one ID from another by arithmetic.
     */
    public static final int common_google_signin_btn_text_dark = 2131296294;
    public static final int common_google_signin_btn_text_dark_default = 2131296266;
    public static final int common_google_signin_btn_text_dark_disabled = 2131296267;
    public static final int common_google_signin_btn_text_dark_focused = 2131296268;
    public static final int common_google_signin_btn_text_dark_pressed = 2131296269;
    public static final int common_google_signin_btn_text_light = 2131296295;
    public static final int common_google_signin_btn_text_light_default = 2131296270;
    public static final int common_google_signin_btn_text_light_disabled = 2131296271;
    public static final int common_google_signin_btn_text_light_focused = 2131296272;
    public static final int common_google_signin_btn_text_light_pressed = 2131296273;
    public static final int common_plus_signin_btn_text_dark = 2131296296;
    public static final int common_plus_signin_btn_text_dark_default = 2131296274;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131296275;
    public static final int common_plus_signin_btn_text_dark_focused = 2131296276;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131296277;
    public static final int common_plus_signin_btn_text_light = 2131296297;
    public static final int common_plus_signin_btn_text_light_default = 2131296278;
    public static final int common_plus_signin_btn_text_light_disabled = 2131296279;
    public static final int common_plus_signin_btn_text_light_focused = 2131296280;
    public static final int common_plus_signin_btn_text_light_pressed = 2131296281;
    public static final int errhandler_button_text_color = 2131296282;
    public static final int errhandler_dialog_background_color = 2131296283;
    public static final int errhandler_dialog_border_color = 2131296284;
    public static final int errhandler_message_background_color = 2131296285;
    public static final int errhandler_message_text_color = 2131296286;
    public static final int window_background = 2131296293;
}
