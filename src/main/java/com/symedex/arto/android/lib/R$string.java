package com.symedex.arto.android.lib;

/**
 * String IDs use type 0x05, and 2131034112 is 0x7F050000. Resolve them with getString(); the int
 * itself is never the text.
 */
public final class R$string {
    /**
     * The market URL strings come in per-store families with the same suffixes. Any code that
     * picks one by store must keep each family's names in step.
     */
    public static final int amazon_market_url = 2131034144;
    public static final int amazon_market_url_all_apps = 2131034145;
    public static final int amazon_web_market_url = 2131034146;
    public static final int amazon_web_market_url_all_apps = 2131034147;
    public static final int app_name = 2131034148;
    public static final int appirator_rate_cancel = 2131034149;
    public static final int appirator_rate_later = 2131034150;
    public static final int appirator_rate_message = 2131034151;
    public static final int appirator_rate_now = 2131034152;
    public static final int appstore = 2131034153;
    public static final int arto_facebook_page = 2131034154;
    public static final int arto_facebook_page_id = 2131034155;
    public static final int arto_website = 2131034156;
    public static final int auth_google_play_services_client_facebook_display_name = 2131034157;
    public static final int auth_google_play_services_client_google_display_name = 2131034158;
    public static final int backX2_to_exit = 2131034159;
    public static final int camera_error_message = 2131034160;
    /**
     * The common_google_play_services_* and common_* entries occupy 0x00 to 0x1C, ahead of
     * amazon_market_url at 0x20, even though amazon sorts earlier by name. Field order in this
     * file therefore says nothing about ID order.
     */
    public static final int common_google_play_services_api_unavailable_text = 2131034112;
    public static final int common_google_play_services_enable_button = 2131034113;
    public static final int common_google_play_services_enable_text = 2131034114;
    public static final int common_google_play_services_enable_title = 2131034115;
    public static final int common_google_play_services_install_button = 2131034116;
    public static final int common_google_play_services_install_text_phone = 2131034117;
    public static final int common_google_play_services_install_text_tablet = 2131034118;
    public static final int common_google_play_services_install_title = 2131034119;
    public static final int common_google_play_services_invalid_account_text = 2131034120;
    public static final int common_google_play_services_invalid_account_title = 2131034121;
    public static final int common_google_play_services_network_error_text = 2131034122;
    public static final int common_google_play_services_network_error_title = 2131034123;
    public static final int common_google_play_services_notification_ticker = 2131034124;
    public static final int common_google_play_services_restricted_profile_text = 2131034125;
    public static final int common_google_play_services_restricted_profile_title = 2131034126;
    public static final int common_google_play_services_sign_in_failed_text = 2131034127;
    public static final int common_google_play_services_sign_in_failed_title = 2131034128;
    public static final int common_google_play_services_unknown_issue = 2131034129;
    public static final int common_google_play_services_unsupported_text = 2131034130;
    public static final int common_google_play_services_unsupported_title = 2131034131;
    public static final int common_google_play_services_update_button = 2131034132;
    public static final int common_google_play_services_update_text = 2131034133;
    public static final int common_google_play_services_update_title = 2131034134;
    public static final int common_google_play_services_updating_text = 2131034135;
    public static final int common_google_play_services_updating_title = 2131034136;
    public static final int common_google_play_services_wear_update_text = 2131034137;
    public static final int common_open_on_phone = 2131034138;
    public static final int common_signin_button_text = 2131034139;
    public static final int common_signin_button_text_long = 2131034140;
    /**
     * Entries 0x31 to 0x33 are absent just before this one, and 0x42, 0x5E and 0x5F are absent
     * further down. Go through the fields by name rather than by incrementing an ID.
     */
    public static final int errhandler_exit = 2131034164;
    public static final int errhandler_message = 2131034165;
    public static final int errhandler_report = 2131034166;
    public static final int exporting_disable_error_message = 2131034167;
    public static final int ext_storage_error_message = 2131034168;
    public static final int facebook_not_available = 2131034169;
    public static final int flickr_auth_dialog_title = 2131034170;
    public static final int flickr_auth_failed = 2131034171;
    public static final int flickr_get_photos_failed = 2131034172;
    public static final int flickr_get_user_failed = 2131034173;
    public static final int flickr_progressing_message_get_photos = 2131034174;
    public static final int flickr_progressing_message_get_user = 2131034175;
    public static final int flickr_progressing_message_request_access = 2131034176;
    public static final int flickr_progressing_message_request_auth = 2131034177;
    public static final int google_market_url = 2131034179;
    public static final int google_market_url_all_apps = 2131034180;
    public static final int google_web_market_url = 2131034181;
    public static final int google_web_market_url_all_apps = 2131034182;
    public static final int image_picker_arto_tab_tag = 2131034183;
    public static final int image_picker_friends_tab_tag = 2131034184;
    public static final int image_picker_oauth_scheme = 2131034185;
    public static final int image_picker_public_tab_tag = 2131034186;
    public static final int image_picker_search_hint = 2131034187;
    public static final int image_picker_search_title = 2131034188;
    public static final int image_picker_user_tab_tag = 2131034189;
    public static final int like_failed = 2131034190;
    public static final int load_canceled = 2131034191;
    public static final int load_failed = 2131034192;
    public static final int no_network_error_message = 2131034193;
    public static final int no_sharing_client_error_message = 2131034194;
    public static final int opera_web_market_url_all_apps = 2131034195;
    public static final int plus1_failed = 2131034196;
    public static final int plus1_not_available = 2131034197;
    public static final int plus1_url = 2131034198;
    public static final int save_failed = 2131034199;
    public static final int save_succeeded = 2131034200;
    public static final int share_message = 2131034201;
    public static final int share_subject = 2131034202;
    public static final int slideme_market_url = 2131034203;
    public static final int slideme_market_url_all_apps = 2131034204;
    public static final int slideme_web_market_url = 2131034205;
    public static final int support_email = 2131034208;
    public static final int support_email_bug_report_subject = 2131034209;
    public static final int support_email_subject = 2131034210;
    public static final int text_input_hint = 2131034211;
}
