package com.symedex.arto.android.lib;

public final class R$style {
    public static final int AppBaseTheme = 2131165184;
    public static final int AppTheme = 2131165185;
    /**
     * Style names containing dots appear here with underscores. The XML name may be
     * ImagePicker.ActionBar or ImagePicker_ActionBar, and both map to this field.
     */
    public static final int ImagePicker_ActionBar = 2131165187;
    public static final int ImagePicker_ActionBar_Theme = 2131165188;
    public static final int appirator_button = 2131165190;
    public static final int appirator_cancel_button = 2131165191;
    public static final int appirator_later_button = 2131165192;
    public static final int appirator_message = 2131165193;
    public static final int appirator_rate_button = 2131165194;
    public static final int dialog = 2131165195;
    public static final int errhandler_button = 2131165196;
    public static final int errhandler_exit_button = 2131165197;
    public static final int errhandler_message = 2131165198;
    public static final int errhandler_report_button = 2131165199;
}
