/*
 * Maps layout resource names to integer IDs with the 0x7f0b prefix. These are the kind of value
 * setContentView or LayoutInflater.inflate accept to build a view tree. Which R$id entries a
 * layout contains is fixed by that layout's XML, so nothing in this class links a layout to its
 * view IDs.
 */
package cn.sollelor.location;

public final class R$layout {
    /**
     * The seventeen activity_ IDs run consecutively from 0x7f0b001c to 0x7f0b002c, in name order.
     */
    public static final int activity_authorized_manage=0x7f0b001c;
    public static final int activity_friend_add=0x7f0b001d;
    public static final int activity_friend_avatar_choose=0x7f0b001e;
    public static final int activity_friend_edit=0x7f0b001f;
    public static final int activity_friend_track=0x7f0b0020;
    public static final int activity_location_test=0x7f0b0021;
    public static final int activity_login_quick=0x7f0b0022;
    public static final int activity_login_sms=0x7f0b0023;
    public static final int activity_main=0x7f0b0024;
    public static final int activity_request_share=0x7f0b0025;
    public static final int activity_setting_authorized=0x7f0b0026;
    public static final int activity_setting_frequency=0x7f0b0027;
    public static final int activity_setting_permission=0x7f0b0028;
    public static final int activity_splash=0x7f0b0029;
    public static final int activity_user_close=0x7f0b002a;
    public static final int activity_user_vip=0x7f0b002b;
    public static final int activity_web=0x7f0b002c;
    /**
     * The three dialog_ and four fragment_ IDs form one consecutive run of seven, from 0x7f0b003d
     * to 0x7f0b0043.
     */
    public static final int dialog_location=0x7f0b003d;
    public static final int dialog_permissions=0x7f0b003e;
    public static final int dialog_privacy=0x7f0b003f;
    public static final int fragment_home=0x7f0b0040;
    public static final int fragment_location=0x7f0b0041;
    public static final int fragment_me=0x7f0b0042;
    public static final int fragment_message=0x7f0b0043;
    /**
     * The thirteen layout_ IDs run consecutively from 0x7f0b0048 to 0x7f0b0054, again in name
     * order.
     */
    public static final int layout_action_bar=0x7f0b0048;
    public static final int layout_action_bar_btn=0x7f0b0049;
    public static final int layout_action_bar_btn_text=0x7f0b004a;
    public static final int layout_app_widget=0x7f0b004b;
    public static final int layout_avatar_choose_grid_item=0x7f0b004c;
    public static final int layout_item_timeline=0x7f0b004d;
    public static final int layout_list_item_auth=0x7f0b004e;
    public static final int layout_list_item_friend=0x7f0b004f;
    public static final int layout_list_item_loc_text=0x7f0b0050;
    public static final int layout_list_item_message=0x7f0b0051;
    public static final int layout_list_item_select=0x7f0b0052;
    public static final int layout_map_marker=0x7f0b0053;
    public static final int layout_vip_goods_item=0x7f0b0054;
}
