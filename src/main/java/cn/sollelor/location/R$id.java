/*
 * Maps view ID names to integer IDs, all sharing the 0x7f08 prefix, which findViewById uses to
 * locate views in an inflated layout. An ID resolves only inside a layout whose XML assigns it;
 * elsewhere findViewById returns null. Like the other resource tables, the values are plain ints,
 * so passing a view ID to a string or drawable lookup compiles and fails only at run time. In this
 * listing the values ascend in name order from 0x7f080003 to 0x7f08028f.
 */
package cn.sollelor.location;

public final class R$id {
    /**
     * Each bottom tab (Home, Loc, Me, Msg) has a container ID plus Icon and Text IDs, and Msg adds
     * a RedDot ID. That gives 3 + 3 + 3 + 4 = 13 consecutive values, from 0x7f080003 to
     * 0x7f08000f. These IDs are separate from the same-named bottom_navigation_ strings in
     * R$string.
     */
    public static final int BottomNavigationHome=0x7f080003;
    public static final int BottomNavigationHomeIcon=0x7f080004;
    public static final int BottomNavigationHomeText=0x7f080005;
    public static final int BottomNavigationLoc=0x7f080006;
    public static final int BottomNavigationLocIcon=0x7f080007;
    public static final int BottomNavigationLocText=0x7f080008;
    public static final int BottomNavigationMe=0x7f080009;
    public static final int BottomNavigationMeIcon=0x7f08000a;
    public static final int BottomNavigationMeText=0x7f08000b;
    public static final int BottomNavigationMsg=0x7f08000c;
    public static final int BottomNavigationMsgIcon=0x7f08000d;
    public static final int BottomNavigationMsgRedDot=0x7f08000e;
    public static final int BottomNavigationMsgText=0x7f08000f;
    /**
     * The action_bar_ values are not evenly spaced: 0x7f080043, then 0x7f080046 and 0x7f080047,
     * then action_bar_title at 0x7f08004b. No ID here can be derived from a neighbour by adding an
     * offset.
     */
    public static final int action_bar=0x7f080043;
    public static final int action_bar_left_btn=0x7f080046;
    public static final int action_bar_right_btn_box=0x7f080047;
    public static final int action_bar_title=0x7f08004b;
    public static final int add_btn=0x7f080059;
    public static final int add_friend=0x7f08005a;
    public static final int add_widget_already=0x7f08005b;
    public static final int add_widget_btn=0x7f08005c;
    public static final int add_widget_title=0x7f08005d;
    public static final int agree=0x7f08005e;
    public static final int authorized_list=0x7f080068;
    public static final int authorized_null=0x7f080069;
    public static final int avatar=0x7f08006e;
    public static final int avatar_grid=0x7f08006f;
    public static final int avatar_preview=0x7f080070;
    public static final int back=0x7f080071;
    public static final int background_activity_btn=0x7f080072;
    public static final int background_activity_title=0x7f080073;
    public static final int battery_whitelist_already=0x7f080076;
    public static final int battery_whitelist_btn=0x7f080077;
    public static final int battery_whitelist_title=0x7f080078;
    public static final int bottom_sheet=0x7f08007d;
    public static final int bottom_sheet_radius=0x7f08007e;
    public static final int button_cancel=0x7f080081;
    public static final int button_confirm=0x7f080082;
    public static final int calendar_view=0x7f080084;
    public static final int check=0x7f08008e;
    public static final int check_box=0x7f08008f;
    public static final int close_confirm=0x7f08009e;
    public static final int close_terms=0x7f08009f;
    public static final int close_tip=0x7f0800a0;
    public static final int content=0x7f0800a4;
    public static final int coordinator_layout=0x7f0800a8;
    public static final int curtain=0x7f0800ab;
    /**
     * Several agree/cancel or ok/cancel sets exist under different names, for example
     * button_cancel/button_confirm, dialog_ok/dialog_cancel and
     * dialog_privacy_agree/dialog_privacy_cancel. Each is a distinct int, so looking up one set's
     * ID finds nothing in a layout that uses another set.
     */
    public static final int dialog_agree=0x7f0800bb;
    public static final int dialog_cancel=0x7f0800bd;
    public static final int dialog_ok=0x7f0800be;
    public static final int dialog_privacy_agree=0x7f0800bf;
    public static final int dialog_privacy_cancel=0x7f0800c0;
    public static final int dialog_privacy_content=0x7f0800c1;
    public static final int dialog_reject=0x7f0800c2;
    public static final int drawer_handle=0x7f0800d0;
    public static final int finish_button=0x7f0800e8;
    /**
     * friend_refresh and friend_refresh_ic are separate IDs (0x7f0800fb and 0x7f0800fc), as are
     * friend_list and friend_list_refresh. Each names its own view, and using one in place of the
     * other returns a different view or null.
     */
    public static final int friend_address=0x7f0800f5;
    public static final int friend_avatar=0x7f0800f6;
    public static final int friend_list=0x7f0800f7;
    public static final int friend_list_refresh=0x7f0800f8;
    public static final int friend_modify=0x7f0800f9;
    public static final int friend_name=0x7f0800fa;
    public static final int friend_refresh=0x7f0800fb;
    public static final int friend_refresh_ic=0x7f0800fc;
    public static final int friend_track=0x7f0800fd;
    public static final int friend_update_time=0x7f0800fe;
    public static final int goods_list=0x7f080102;
    public static final int header=0x7f080126;
    public static final int info_avatar=0x7f080135;
    public static final int info_nickname=0x7f080136;
    /**
     * The item_ IDs run consecutively from 0x7f08013a to 0x7f08013e. item_code and item_get_code
     * are distinct values, so each must be named explicitly.
     */
    public static final int item_avatar=0x7f08013a;
    public static final int item_code=0x7f08013b;
    public static final int item_get_code=0x7f08013c;
    public static final int item_mobile=0x7f08013d;
    public static final int item_nickname=0x7f08013e;
    public static final int line_foot=0x7f080149;
    public static final int line_top=0x7f08014a;
    public static final int list=0x7f08014c;
    public static final int location_already=0x7f08014f;
    public static final int location_btn=0x7f080150;
    public static final int location_point=0x7f080151;
    public static final int location_title=0x7f080152;
    public static final int login=0x7f080153;
    public static final int login_agreement_checkbox=0x7f080154;
    public static final int login_button=0x7f080155;
    public static final int main_nav_fragment=0x7f080156;
    public static final int map=0x7f080157;
    public static final int message_empty=0x7f08016e;
    public static final int message_list=0x7f08016f;
    public static final int message_list_refresh=0x7f080170;
    public static final int mobile=0x7f080174;
    public static final int mobile_number=0x7f080175;
    public static final int msg_content=0x7f08017d;
    public static final int msg_image=0x7f08017e;
    public static final int msg_red_dot=0x7f08017f;
    public static final int msg_time=0x7f080180;
    public static final int msg_title=0x7f080181;
    public static final int name=0x7f08019a;
    public static final int next_step=0x7f0801a1;
    public static final int number=0x7f0801a8;
    /**
     * Each of the two pay_ entries has a companion _check ID with the next value: 0x7f0801b6 with
     * 0x7f0801b7, and 0x7f0801b8 with 0x7f0801b9. A row ID and its _check ID name different views
     * and are not interchangeable.
     */
    public static final int pay_alipay=0x7f0801b6;
    public static final int pay_alipay_check=0x7f0801b7;
    public static final int pay_weixin=0x7f0801b8;
    public static final int pay_weixin_check=0x7f0801b9;
    public static final int poi_addr=0x7f0801bd;
    public static final int poi_icon=0x7f0801be;
    public static final int poi_name=0x7f0801bf;
    public static final int price=0x7f0801c2;
    public static final int price_original=0x7f0801c3;
    public static final int privacy=0x7f0801c4;
    public static final int privacy_bubble=0x7f0801c5;
    public static final int privacy_checkbox=0x7f0801c6;
    public static final int result_list=0x7f0801e7;
    public static final int select_address_book=0x7f080203;
    public static final int select_date=0x7f080204;
    public static final int select_date_arrow=0x7f080205;
    public static final int select_date_text=0x7f080206;
    /**
     * The ten setItem_ IDs keep their mixed-case prefix as written and run from 0x7f08020a to
     * 0x7f080213. setItem_frequency and setItem_frequency_value are distinct consecutive values,
     * 0x7f08020d and 0x7f08020e.
     */
    public static final int setItem_agreement=0x7f08020a;
    public static final int setItem_authorized=0x7f08020b;
    public static final int setItem_feedback=0x7f08020c;
    public static final int setItem_frequency=0x7f08020d;
    public static final int setItem_frequency_value=0x7f08020e;
    public static final int setItem_permission=0x7f08020f;
    public static final int setItem_privacy=0x7f080210;
    public static final int setItem_privacy_shared=0x7f080211;
    public static final int setItem_sign_out=0x7f080212;
    public static final int setItem_user_close=0x7f080213;
    public static final int slogan=0x7f08021b;
    public static final int sms_login=0x7f08021c;
    public static final int state=0x7f080236;
    public static final int tag=0x7f080240;
    public static final int time=0x7f080262;
    public static final int timeline=0x7f080263;
    public static final int tips=0x7f080264;
    public static final int tips_content=0x7f080265;
    public static final int title=0x7f080266;
    public static final int upload_location=0x7f08027b;
    /**
     * The nine user_ IDs run consecutively from 0x7f08027d to 0x7f080285. user_avatar here is a
     * different value from avatar, info_avatar and item_avatar.
     */
    public static final int user_avatar=0x7f08027d;
    public static final int user_card=0x7f08027e;
    public static final int user_divider=0x7f08027f;
    public static final int user_info=0x7f080280;
    public static final int user_name=0x7f080281;
    public static final int user_type=0x7f080282;
    public static final int user_vip_banner=0x7f080283;
    public static final int user_vip_expiration=0x7f080284;
    public static final int user_vip_join=0x7f080285;
    public static final int value=0x7f080286;
    public static final int vip_protocol=0x7f08028c;
    /**
     * webView is camelCase, unlike most names here, and a lookup by string name is case-sensitive.
     */
    public static final int webView=0x7f08028f;
}
