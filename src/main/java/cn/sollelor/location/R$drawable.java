/*
 * Maps drawable resource names to integer IDs, all sharing the 0x7f07 prefix, for loading images,
 * backgrounds and icons through Android resources. The fields are independent constants. Grouping
 * by name prefix (bg_, ic_, poi_, avatar_) is only a naming convention and carries no behaviour in
 * this class. Because every value is a plain int, a drawable ID passed where another resource type
 * is expected still compiles and fails only at run time.
 */
package cn.sollelor.location;

public final class R$drawable {
    public static final int add_friend_head=0x7f070055;
    public static final int app_widget_background=0x7f070056;
    /**
     * avatar_0 through avatar_6 hold seven consecutive values, 0x7f070057 to 0x7f07005d, so in
     * this table avatar_3 equals avatar_0 + 3 = 0x7f07005a. That arithmetic holds only while the
     * values stay exactly as listed.
     */
    public static final int avatar_0=0x7f070057;
    public static final int avatar_1=0x7f070058;
    public static final int avatar_2=0x7f070059;
    public static final int avatar_3=0x7f07005a;
    public static final int avatar_4=0x7f07005b;
    public static final int avatar_5=0x7f07005c;
    public static final int avatar_6=0x7f07005d;
    public static final int bg_bottom_nav=0x7f070060;
    public static final int bg_button=0x7f070061;
    public static final int bg_button_cancel=0x7f070062;
    public static final int bg_button_delete=0x7f070063;
    public static final int bg_friend_add=0x7f070064;
    public static final int bg_map_marker_title=0x7f070065;
    public static final int bg_privacy_bubble=0x7f070066;
    public static final int bg_red_dot=0x7f070067;
    public static final int bg_red_dot_number=0x7f070068;
    public static final int bg_setting_item=0x7f070069;
    public static final int bg_setting_item_end=0x7f07006a;
    public static final int bg_track_time_selection=0x7f07006b;
    public static final int bg_user_type_free=0x7f07006c;
    public static final int bg_user_type_vip=0x7f07006d;
    public static final int bg_user_vip_join_btn=0x7f07006e;
    public static final int bg_user_vip_tips=0x7f07006f;
    public static final int bg_vip_buy_card=0x7f070070;
    public static final int bg_vip_buy_goods=0x7f070071;
    public static final int bg_vip_buy_goods_selected=0x7f070072;
    public static final int bg_vip_buy_header=0x7f070073;
    public static final int bg_vip_buy_tag=0x7f070074;
    public static final int bg_window_gradient=0x7f070075;
    public static final int ic_add=0x7f07008b;
    public static final int ic_address_book=0x7f07008c;
    public static final int ic_arrow_down=0x7f07008d;
    public static final int ic_arrow_down_rimless=0x7f07008e;
    public static final int ic_arrow_up=0x7f07008f;
    public static final int ic_back=0x7f070090;
    public static final int ic_baseline_check=0x7f070091;
    public static final int ic_check_checked=0x7f070092;
    public static final int ic_clean=0x7f070093;
    public static final int ic_delete=0x7f070095;
    public static final int ic_enter=0x7f070096;
    public static final int ic_launcher_background=0x7f070098;
    public static final int ic_location_point=0x7f070099;
    public static final int ic_modify=0x7f07009a;
    /**
     * Each ic_nav_ icon comes as a plain and _fill pair with adjacent values, for example
     * ic_nav_home 0x7f07009f and ic_nav_home_fill 0x7f0700a0. The two are separate IDs, so
     * switching between the variants means referencing the other field.
     */
    public static final int ic_nav_home=0x7f07009f;
    public static final int ic_nav_home_fill=0x7f0700a0;
    public static final int ic_nav_loc=0x7f0700a1;
    public static final int ic_nav_loc_fill=0x7f0700a2;
    public static final int ic_nav_me=0x7f0700a3;
    public static final int ic_nav_me_fill=0x7f0700a4;
    public static final int ic_nav_msg=0x7f0700a5;
    public static final int ic_nav_msg_fill=0x7f0700a6;
    public static final int ic_open_envelope=0x7f0700a7;
    public static final int ic_refresh=0x7f0700a8;
    public static final int ic_round=0x7f0700a9;
    public static final int ic_tips=0x7f0700aa;
    public static final int ic_track=0x7f0700ab;
    public static final int ic_vip=0x7f0700ac;
    public static final int ic_warning=0x7f0700ad;
    public static final int map_marker=0x7f0700af;
    /**
     * The thirteen poi_ IDs run without a break from 0x7f0700d1 to 0x7f0700dd, in the order their
     * names sort. A lookup by string name, such as Resources.getIdentifier, must match these names
     * exactly as spelled.
     */
    public static final int poi_fangdichan=0x7f0700d1;
    public static final int poi_gouwu=0x7f0700d2;
    public static final int poi_jingdian=0x7f0700d3;
    public static final int poi_jinrong=0x7f0700d4;
    public static final int poi_jiudian=0x7f0700d5;
    public static final int poi_jypx=0x7f0700d6;
    public static final int poi_liren=0x7f0700d7;
    public static final int poi_meishi=0x7f0700d8;
    public static final int poi_mendian=0x7f0700d9;
    public static final int poi_qiche=0x7f0700da;
    public static final int poi_qita=0x7f0700db;
    public static final int poi_yiliao=0x7f0700dc;
    public static final int poi_zhengfu=0x7f0700dd;
    /**
     * push and push_small are distinct IDs with adjacent values 0x7f0700de and 0x7f0700df, and
     * neither one resolves to the other's image.
     */
    public static final int push=0x7f0700de;
    public static final int push_small=0x7f0700df;
    public static final int selector_check_box=0x7f070101;
    public static final int switch_thumb=0x7f070106;
    public static final int switch_track_selector=0x7f070107;
    public static final int track_direction=0x7f07010b;
    public static final int track_end=0x7f07010c;
}
