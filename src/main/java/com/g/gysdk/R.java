package com.g.gysdk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int gy_anim_loading = 2130772005;
        public static final int umcsdk_anim_loading = 2130772028;

        private anim() {
        }
    }

    public static final class attr {
        public static final int gtGif = 2130903446;
        public static final int gtGifViewStyle = 2130903447;
        public static final int gtPaused = 2130903448;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int umcsdk_btn_height = 2131100098;
        public static final int umcsdk_capaids_margin = 2131100099;
        public static final int umcsdk_dimen_eight = 2131100100;
        public static final int umcsdk_dimen_fifteen = 2131100101;
        public static final int umcsdk_dimen_ten = 2131100102;
        public static final int umcsdk_dimen_twenty = 2131100103;
        public static final int umcsdk_font_eighteen = 2131100104;
        public static final int umcsdk_font_eleven = 2131100105;
        public static final int umcsdk_font_fourteen = 2131100106;
        public static final int umcsdk_font_seventeen = 2131100107;
        public static final int umcsdk_font_sixteen = 2131100108;
        public static final int umcsdk_font_ten = 2131100109;
        public static final int umcsdk_font_thirteen = 2131100110;
        public static final int umcsdk_font_twenteen = 2131100111;
        public static final int umcsdk_loginbtn_left = 2131100112;
        public static final int umcsdk_loginbtn_margin = 2131100113;
        public static final int umcsdk_min_width = 2131100114;
        public static final int umcsdk_mobilelogo_margin = 2131100115;
        public static final int umcsdk_padding_account = 2131100116;
        public static final int umcsdk_padding_container = 2131100117;
        public static final int umcsdk_server_checkbox_size = 2131100118;
        public static final int umcsdk_server_clause_margin = 2131100119;
        public static final int umcsdk_smscode_login_margin = 2131100120;
        public static final int umcsdk_smscode_margin = 2131100121;
        public static final int umcsdk_title_height = 2131100122;
        public static final int umcsdk_version_margin = 2131100123;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int dialog_loading = 2131165315;
        public static final int gy_load_dot_white = 2131165316;
        public static final int gy_logo = 2131165317;
        public static final int gy_one_login_bg = 2131165318;
        public static final int gy_one_login_btn_normal = 2131165319;
        public static final int gy_one_login_checked = 2131165320;
        public static final int gy_one_login_ic_chevron_left_black = 2131165321;
        public static final int gy_one_login_unchecked = 2131165322;
        public static final int loading = 2131165358;
        public static final int umcsdk_check_image = 2131165453;
        public static final int umcsdk_exception_bg = 2131165454;
        public static final int umcsdk_exception_icon = 2131165455;
        public static final int umcsdk_get_smscode_btn_bg = 2131165456;
        public static final int umcsdk_load_complete_w = 2131165457;
        public static final int umcsdk_load_dot_white = 2131165458;
        public static final int umcsdk_login_btn_bg = 2131165459;
        public static final int umcsdk_login_btn_normal = 2131165460;
        public static final int umcsdk_login_btn_press = 2131165461;
        public static final int umcsdk_login_btn_unable = 2131165462;
        public static final int umcsdk_mobile_logo = 2131165463;
        public static final int umcsdk_return_bg = 2131165464;
        public static final int umcsdk_shape_input = 2131165465;
        public static final int umcsdk_sms_normal = 2131165466;
        public static final int umcsdk_sms_press = 2131165467;
        public static final int umcsdk_sms_unable = 2131165468;
        public static final int umcsdk_toast_bg = 2131165469;
        public static final int umcsdk_uncheck_image = 2131165470;

        private drawable() {
        }
    }

    public static final class id {
        public static final int gy_e_login_animate_surface_view = 2131230994;
        public static final int gy_e_login_bg_layout = 2131230995;
        public static final int gy_e_login_brand = 2131230996;
        public static final int gy_e_login_check = 2131230997;
        public static final int gy_e_login_fr_nav = 2131230998;
        public static final int gy_e_login_logo = 2131230999;
        public static final int gy_e_login_main_layout = 2131231000;
        public static final int gy_e_login_nav_back = 2131231001;
        public static final int gy_e_login_nav_layout = 2131231002;
        public static final int gy_e_login_nav_title = 2131231003;
        public static final int gy_e_login_number_tv = 2131231004;
        public static final int gy_e_login_param_tv = 2131231005;
        public static final int gy_e_login_privacy_ll = 2131231006;
        public static final int gy_e_login_submit_gif = 2131231007;
        public static final int gy_e_login_submit_iv = 2131231008;
        public static final int gy_e_login_submit_layout = 2131231009;
        public static final int gy_e_login_submit_tv = 2131231010;
        public static final int gy_e_login_switch_tv = 2131231011;
        public static final int gy_e_login_web = 2131231012;
        public static final int gy_e_login_web_bg_layout = 2131231013;

        private id() {
        }
    }

    public static final class layout {
        public static final int gy_activity_e_login = 2131427396;
        public static final int gy_activity_e_login_web = 2131427397;
        public static final int gy_e_login_nav = 2131427398;
        public static final int gy_progress_dialog = 2131427399;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623964;
        public static final int umcsdk_account_login = 2131624069;
        public static final int umcsdk_account_name = 2131624070;
        public static final int umcsdk_auto_login = 2131624071;
        public static final int umcsdk_auto_login_ing = 2131624072;
        public static final int umcsdk_capability = 2131624073;
        public static final int umcsdk_capaids_text = 2131624074;
        public static final int umcsdk_cmcc_wap = 2131624076;
        public static final int umcsdk_cmcc_wifi = 2131624077;
        public static final int umcsdk_get = 2131624078;
        public static final int umcsdk_get_sms_code = 2131624079;
        public static final int umcsdk_getphonenumber_timeout = 2131624080;
        public static final int umcsdk_getsmscode_failure = 2131624081;
        public static final int umcsdk_hint_passwd = 2131624082;
        public static final int umcsdk_hint_username = 2131624083;
        public static final int umcsdk_local_mobile = 2131624084;
        public static final int umcsdk_login = 2131624085;
        public static final int umcsdk_login_account_info_expire = 2131624086;
        public static final int umcsdk_login_failure = 2131624087;
        public static final int umcsdk_login_ing = 2131624088;
        public static final int umcsdk_login_limit = 2131624089;
        public static final int umcsdk_login_other_number = 2131624090;
        public static final int umcsdk_login_owner_number = 2131624091;
        public static final int umcsdk_login_success = 2131624092;
        public static final int umcsdk_network_error = 2131624093;
        public static final int umcsdk_oauth_version_name = 2131624094;
        public static final int umcsdk_openapi_error = 2131624095;
        public static final int umcsdk_other_wap = 2131624096;
        public static final int umcsdk_other_wifi = 2131624097;
        public static final int umcsdk_permission = 2131624098;
        public static final int umcsdk_permission_no = 2131624099;
        public static final int umcsdk_permission_ok = 2131624100;
        public static final int umcsdk_permission_tips = 2131624101;
        public static final int umcsdk_phonenumber_failure = 2131624102;
        public static final int umcsdk_pref_about = 2131624103;
        public static final int umcsdk_pref_item1 = 2131624104;
        public static final int umcsdk_pref_item2 = 2131624105;
        public static final int umcsdk_pref_value1 = 2131624106;
        public static final int umcsdk_pref_value2 = 2131624107;
        public static final int umcsdk_sms_login = 2131624108;
        public static final int umcsdk_smscode_error = 2131624109;
        public static final int umcsdk_smscode_wait_time = 2131624110;
        public static final int umcsdk_smslogin_failure = 2131624111;
        public static final int umcsdk_sure = 2131624112;
        public static final int umcsdk_switch_account = 2131624113;
        public static final int umcsdk_verify_identity = 2131624114;
        public static final int umcsdk_version_name = 2131624115;

        private string() {
        }
    }

    public static final class style {
        public static final int gtWidget_GifView = 2131690289;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] gtCustomTheme = new int[]{R.attr.gtGifViewStyle};
        public static final int gtCustomTheme_gtGifViewStyle = 0;
        public static final int[] gtGifView = new int[]{R.attr.gtGif, R.attr.gtPaused};
        public static final int gtGifView_gtGif = 0;
        public static final int gtGifView_gtPaused = 1;

        private styleable() {
        }
    }
}
