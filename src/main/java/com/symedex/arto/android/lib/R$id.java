package com.symedex.arto.android.lib;

/**
 * View IDs use type 0x0C, and 2131492864 is 0x7F0C0000. Pass them to findViewById; a field with
 * the same name in R$drawable is a different number.
 */
public final class R$id {
    public static final int adjust_height = 2131492864;
    public static final int adjust_width = 2131492865;
    public static final int apply = 2131492900;
    public static final int auto = 2131492874;
    public static final int cancel = 2131492879;
    public static final int dark = 2131492875;
    public static final int exit = 2131492881;
    public static final int icon_only = 2131492871;
    public static final int image_picker_grid_view = 2131492883;
    public static final int image_picker_image = 2131492884;
    public static final int image_picker_overlay = 2131492885;
    public static final int intent_chooser_view = 2131492887;
    public static final int later = 2131492880;
    public static final int light = 2131492876;
    public static final int like_dialog_layout = 2131492888;
    public static final int likeview = 2131492889;
    public static final int message_view = 2131492877;
    public static final int none = 2131492866;
    public static final int oauth_webview = 2131492886;
    public static final int plus1 = 2131492899;
    public static final int plus1_dialog_layout = 2131492898;
    public static final int rate = 2131492878;
    public static final int report = 2131492882;
    public static final int search = 2131492902;
    public static final int standard = 2131492872;
    public static final int text_input = 2131492901;
    public static final int wide = 2131492873;
}
