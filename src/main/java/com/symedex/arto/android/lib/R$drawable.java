package com.symedex.arto.android.lib;

/**
 * Drawable IDs share type 0x02. Since 2130837504 is 0x7F020000, the entry index is the value minus
 * 2130837504; apply, for example, is entry 5.
 */
public final class R$drawable {
    public static final int appirator_cancel_button = 2130837504;
    public static final int appirator_dialog_background = 2130837505;
    public static final int appirator_later_button = 2130837506;
    public static final int appirator_message_background = 2130837507;
    public static final int appirator_rate_button = 2130837508;
    /**
     * apply and cancel here are drawable IDs. R$id has fields with the same names but different
     * values (the id apply is 2131492900), so the class must match the call: setImageResource
     * takes these, findViewById takes those.
     */
    public static final int apply = 2130837509;
    public static final int cancel = 2130837510;
    public static final int common_full_open_on_phone = 2130837511;
    public static final int common_google_signin_btn_icon_dark = 2130837512;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837513;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837514;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837515;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837516;
    public static final int common_google_signin_btn_icon_light = 2130837517;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837518;
    public static final int common_google_signin_btn_icon_light_focused = 2130837519;
    public static final int common_google_signin_btn_icon_light_normal = 2130837520;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837521;
    public static final int common_google_signin_btn_text_dark = 2130837522;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837523;
    public static final int common_google_signin_btn_text_dark_focused = 2130837524;
    public static final int common_google_signin_btn_text_dark_normal = 2130837525;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837526;
    public static final int common_google_signin_btn_text_light = 2130837527;
    public static final int common_google_signin_btn_text_light_disabled = 2130837528;
    public static final int common_google_signin_btn_text_light_focused = 2130837529;
    public static final int common_google_signin_btn_text_light_normal = 2130837530;
    public static final int common_google_signin_btn_text_light_pressed = 2130837531;
    public static final int common_ic_googleplayservices = 2130837532;
    public static final int common_plus_signin_btn_icon_dark = 2130837533;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2130837534;
    public static final int common_plus_signin_btn_icon_dark_focused = 2130837535;
    public static final int common_plus_signin_btn_icon_dark_normal = 2130837536;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2130837537;
    public static final int common_plus_signin_btn_icon_light = 2130837538;
    public static final int common_plus_signin_btn_icon_light_disabled = 2130837539;
    public static final int common_plus_signin_btn_icon_light_focused = 2130837540;
    public static final int common_plus_signin_btn_icon_light_normal = 2130837541;
    public static final int common_plus_signin_btn_icon_light_pressed = 2130837542;
    public static final int common_plus_signin_btn_text_dark = 2130837543;
    public static final int common_plus_signin_btn_text_dark_disabled = 2130837544;
    public static final int common_plus_signin_btn_text_dark_focused = 2130837545;
    public static final int common_plus_signin_btn_text_dark_normal = 2130837546;
    public static final int common_plus_signin_btn_text_dark_pressed = 2130837547;
    public static final int common_plus_signin_btn_text_light = 2130837548;
    public static final int common_plus_signin_btn_text_light_disabled = 2130837549;
    public static final int common_plus_signin_btn_text_light_focused = 2130837550;
    public static final int common_plus_signin_btn_text_light_normal = 2130837551;
    public static final int common_plus_signin_btn_text_light_pressed = 2130837552;
    /**
     * Entry 0x31 (2130837553) is skipped before this field, and entries 0x37 and 0x3F to 0x42 are
     * skipped further down. The numbering is sparse, so no ID can be assumed to exist between two
     * others.
     */
    public static final int errhandler_dialog_background = 2130837554;
    public static final int errhandler_exit_button = 2130837555;
    public static final int errhandler_message_background = 2130837556;
    public static final int errhandler_report_button = 2130837557;
    public static final int ic_flickr = 2130837558;
    public static final int ic_license_noshare = 2130837560;
    public static final int ic_plusone_medium_off_client = 2130837561;
    public static final int ic_plusone_small_off_client = 2130837562;
    public static final int ic_plusone_standard_off_client = 2130837563;
    public static final int ic_plusone_tall_off_client = 2130837564;
    public static final int image_picker_error = 2130837565;
    public static final int image_picker_placeholder = 2130837566;
    public static final int round_button = 2130837571;
}
