package com.symedex.arto.android.lib;

/**
 * Each field is the ID of an integer resource, not its value. appirator_days_until_prompt, for
 * example, must be read through getResources().getInteger().
 */
public final class R$integer {
    public static final int appirator_days_before_reminding = 2131099650;
    public static final int appirator_days_until_prompt = 2131099651;
    public static final int appirator_launches_until_prompt = 2131099652;
    public static final int dpi_id = 2131099648;
    public static final int google_play_services_version = 2131099653;
    public static final int image_loader_gridview_column_count = 2131099649;
}
