package com.talsaro.kakaview;

public final class R {
    public static final class anim {
        public static final int umeng_fb_slide_in_from_left = 2130968582;
        public static final int umeng_fb_slide_in_from_right = 2130968583;
        public static final int umeng_fb_slide_out_from_left = 2130968584;
        public static final int umeng_fb_slide_out_from_right = 2130968585;
    }

    public static final class color {
        public static final int black = 2131034113;
        public static final int umeng_fb_color_btn_normal = 2131034115;
        public static final int umeng_fb_color_btn_pressed = 2131034114;
        public static final int white = 2131034112;
    }

    public static final class drawable {
        public static final int checkbox_style = 2130837525;
        public static final int default_load = 2130837527;
        public static final int delete = 2130837528;
        public static final int download = 2130837529;
        public static final int exit_normal = 2130837530;
        public static final int exit_selete = 2130837531;
        public static final int icon = 2130837539;
        public static final int icon_return_active = 2130837541;
        public static final int icon_return_normal = 2130837542;
        public static final int progressbar = 2130837555;
        public static final int showdown_back = 2130837558;
        public static final int umeng_common_gradient_green = 2130837567;
        public static final int umeng_common_gradient_orange = 2130837568;
        public static final int umeng_common_gradient_red = 2130837569;
        public static final int umeng_fb_arrow_right = 2130837570;
        public static final int umeng_fb_back_normal = 2130837571;
        public static final int umeng_fb_back_selected = 2130837572;
        public static final int umeng_fb_back_selector = 2130837573;
        public static final int umeng_fb_bar_bg = 2130837574;
        public static final int umeng_fb_btn_bg_selector = 2130837575;
        public static final int umeng_fb_conversation_bg = 2130837576;
        public static final int umeng_fb_gradient_green = 2130837577;
        public static final int umeng_fb_gradient_orange = 2130837578;
        public static final int umeng_fb_gray_frame = 2130837579;
        public static final int umeng_fb_list_item = 2130837580;
        public static final int umeng_fb_list_item_pressed = 2130837581;
        public static final int umeng_fb_list_item_selector = 2130837582;
        public static final int umeng_fb_logo = 2130837583;
        public static final int umeng_fb_point_new = 2130837584;
        public static final int umeng_fb_point_normal = 2130837585;
        public static final int umeng_fb_reply_left_bg = 2130837586;
        public static final int umeng_fb_reply_right_bg = 2130837587;
        public static final int umeng_fb_see_list_normal = 2130837588;
        public static final int umeng_fb_see_list_pressed = 2130837589;
        public static final int umeng_fb_see_list_selector = 2130837590;
        public static final int umeng_fb_statusbar_icon = 2130837591;
        public static final int umeng_fb_submit_selector = 2130837592;
        public static final int umeng_fb_tick_normal = 2130837593;
        public static final int umeng_fb_tick_selected = 2130837594;
        public static final int umeng_fb_tick_selector = 2130837595;
        public static final int umeng_fb_top_banner = 2130837596;
        public static final int umeng_fb_user_bubble = 2130837597;
        public static final int umeng_fb_write_normal = 2130837598;
        public static final int umeng_fb_write_pressed = 2130837599;
        public static final int umeng_fb_write_selector = 2130837600;
        public static final int umeng_update_btn_check_off_focused_holo_light = 2130837601;
        public static final int umeng_update_btn_check_off_holo_light = 2130837602;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837603;
        public static final int umeng_update_btn_check_on_focused_holo_light = 2130837604;
        public static final int umeng_update_btn_check_on_holo_light = 2130837605;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837606;
        public static final int umeng_update_button_cancel_bg_focused = 2130837607;
        public static final int umeng_update_button_cancel_bg_normal = 2130837608;
        public static final int umeng_update_button_cancel_bg_selector = 2130837609;
        public static final int umeng_update_button_cancel_bg_tap = 2130837610;
        public static final int umeng_update_button_check_selector = 2130837611;
        public static final int umeng_update_button_close_bg_selector = 2130837612;
        public static final int umeng_update_button_ok_bg_focused = 2130837613;
        public static final int umeng_update_button_ok_bg_normal = 2130837614;
        public static final int umeng_update_button_ok_bg_selector = 2130837615;
        public static final int umeng_update_button_ok_bg_tap = 2130837616;
        public static final int umeng_update_close_bg_normal = 2130837617;
        public static final int umeng_update_close_bg_tap = 2130837618;
        public static final int umeng_update_dialog_bg = 2130837619;
        public static final int umeng_update_title_bg = 2130837620;
        public static final int umeng_update_wifi_disable = 2130837621;
    }

    public static final class id {
        public static final int chaping = 2131361864;
        public static final int chaping_delete = 2131361850;
        public static final int chaping_viewpager = 2131361849;
        public static final int exit = 2131361867;
        public static final int exit_ListView = 2131361851;
        public static final int exit_itme_CheckBox = 2131361852;
        public static final int exit_itme_icon = 2131361853;
        public static final int exit_itme_msg = 2131361855;
        public static final int exit_itme_title = 2131361854;
        public static final int feedback = 2131361866;
        public static final int gallery_image = 2131361856;
        public static final int moreapp = 2131361868;
        public static final int moreapp_back = 2131361832;
        public static final int moreapp_listView = 2131361834;
        public static final int moreapp_title = 2131361833;
        public static final int moreapplist_itemIcon = 2131361869;
        public static final int moreapplist_itemName = 2131361870;
        public static final int moreapplist_itemSize = 2131361871;
        public static final int moreapplist_itemSummary = 2131361872;
        public static final int n_progress = 2131361874;
        public static final int n_text = 2131361875;
        public static final int n_title = 2131361873;
        public static final int showdownload_back = 2131361835;
        public static final int showdownload_icon = 2131361837;
        public static final int showdownload_msg = 2131361839;
        public static final int showdownload_title = 2131361836;
        public static final int showdownload_title2 = 2131361838;
        public static final int showdownload_viewpager = 2131361840;
        public static final int umeng_common_icon_view = 2131361890;
        public static final int umeng_common_notification = 2131361894;
        public static final int umeng_common_notification_controller = 2131361891;
        public static final int umeng_common_progress_bar = 2131361897;
        public static final int umeng_common_progress_text = 2131361896;
        public static final int umeng_common_rich_notification_cancel = 2131361893;
        public static final int umeng_common_rich_notification_continue = 2131361892;
        public static final int umeng_common_title = 2131361895;
        public static final int umeng_fb_back = 2131361899;
        public static final int umeng_fb_contact_header = 2131361898;
        public static final int umeng_fb_contact_info = 2131361901;
        public static final int umeng_fb_contact_update_at = 2131361902;
        public static final int umeng_fb_conversation_contact_entry = 2131361904;
        public static final int umeng_fb_conversation_header = 2131361903;
        public static final int umeng_fb_conversation_list_wrapper = 2131361905;
        public static final int umeng_fb_conversation_umeng_logo = 2131361910;
        public static final int umeng_fb_list_reply_header = 2131361911;
        public static final int umeng_fb_reply_content = 2131361909;
        public static final int umeng_fb_reply_content_wrapper = 2131361907;
        public static final int umeng_fb_reply_date = 2131361912;
        public static final int umeng_fb_reply_list = 2131361906;
        public static final int umeng_fb_save = 2131361900;
        public static final int umeng_fb_send = 2131361908;
        public static final int umeng_update_content = 2131361915;
        public static final int umeng_update_id_cancel = 2131361918;
        public static final int umeng_update_id_check = 2131361916;
        public static final int umeng_update_id_close = 2131361914;
        public static final int umeng_update_id_ignore = 2131361919;
        public static final int umeng_update_id_ok = 2131361917;
        public static final int umeng_update_wifi_indicator = 2131361913;
        public static final int uppdate = 2131361865;
    }

    public static final class layout {
        public static final int activity_moreapp = 2130903046;
        public static final int activity_shoudown = 2130903047;
        public static final int chaping = 2130903051;
        public static final int exit_context = 2130903052;
        public static final int exit_contextitem = 2130903053;
        public static final int gallery_item = 2130903054;
        public static final int main = 2130903058;
        public static final int moreapplist_item = 2130903059;
        public static final int notification_version = 2130903060;
        public static final int umeng_common_download_notification = 2130903065;
        public static final int umeng_fb_activity_contact = 2130903066;
        public static final int umeng_fb_activity_conversation = 2130903067;
        public static final int umeng_fb_list_header = 2130903068;
        public static final int umeng_fb_list_item = 2130903069;
        public static final int umeng_fb_new_reply_alert_dialog = 2130903070;
        public static final int umeng_update_dialog = 2130903071;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131099694;
        public static final int UMBreak_Network = 2131099686;
        public static final int UMDialog_InstallAPK = 2131099698;
        public static final int UMGprsCondition = 2131099692;
        public static final int UMIgnore = 2131099696;
        public static final int UMNewVersion = 2131099688;
        public static final int UMNotNow = 2131099695;
        public static final int UMTargetSize = 2131099691;
        public static final int UMToast_IsUpdating = 2131099697;
        public static final int UMUpdateCheck = 2131099699;
        public static final int UMUpdateContent = 2131099689;
        public static final int UMUpdateNow = 2131099693;
        public static final int UMUpdateSize = 2131099690;
        public static final int UMUpdateTitle = 2131099687;
        public static final int app_name = 2131099649;
        public static final int cancel = 2131099656;
        public static final int exit_msg = 2131099654;
        public static final int exit_title = 2131099653;
        public static final int hello = 2131099648;
        public static final int ok = 2131099655;
        public static final int umeng_common_action_cancel = 2131099661;
        public static final int umeng_common_action_continue = 2131099660;
        public static final int umeng_common_action_info_exist = 2131099657;
        public static final int umeng_common_action_pause = 2131099659;
        public static final int umeng_common_download_failed = 2131099667;
        public static final int umeng_common_download_finish = 2131099668;
        public static final int umeng_common_download_notification_prefix = 2131099662;
        public static final int umeng_common_icon = 2131099671;
        public static final int umeng_common_info_interrupt = 2131099658;
        public static final int umeng_common_network_break_alert = 2131099666;
        public static final int umeng_common_patch_finish = 2131099669;
        public static final int umeng_common_pause_notification_prefix = 2131099663;
        public static final int umeng_common_start_download_notification = 2131099664;
        public static final int umeng_common_start_patch_notification = 2131099665;
        public static final int umeng_common_silent_download_finish = 2131099670;
        public static final int umeng_fb_back = 2131099674;
        public static final int umeng_fb_contact_info = 2131099677;
        public static final int umeng_fb_contact_info_hint = 2131099672;
        public static final int umeng_fb_contact_title = 2131099676;
        public static final int umeng_fb_contact_update_at = 2131099673;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131099685;
        public static final int umeng_fb_notification_content_formatter_single_msg = 2131099684;
        public static final int umeng_fb_notification_ticker_text = 2131099683;
        public static final int umeng_fb_powered_by = 2131099682;
        public static final int umeng_fb_reply_content_default = 2131099680;
        public static final int umeng_fb_reply_content_hint = 2131099678;
        public static final int umeng_fb_reply_date_default = 2131099681;
        public static final int umeng_fb_send = 2131099679;
        public static final int umeng_fb_title = 2131099675;
        public static final int update_dialog_remote_finish = 2131099652;
        public static final int update_dialog_remote_start = 2131099650;
        public static final int update_dialog_remote_updating = 2131099651;
    }

    public static final class style {
        public static final int CustomCheckboxTheme = 2131165185;
        public static final int chaping_dialog_style = 2131165184;
    }
}
