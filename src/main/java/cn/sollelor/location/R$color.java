/*
 * Maps each color resource name to its integer Android resource ID. Every value here shares the
 * 0x7f05 prefix. Each field is an ID to be resolved through resources, not an ARGB color itself,
 * so drawing with the raw int gives a meaningless color.
 */
package cn.sollelor.location;

/**
 * As static final ints, these are compile-time constants copied into every class that reads them.
 * A changed value here reaches those classes only when they are rebuilt.
 */
public final class R$color {
    public static final int black=0x7f050021;
    public static final int blue_500=0x7f050022;
    public static final int blue_700=0x7f050023;
    public static final int button_cancel_normal=0x7f050033;
    public static final int button_cancel_pressed=0x7f050034;
    public static final int button_delete_normal=0x7f050035;
    public static final int button_delete_pressed=0x7f050036;
    public static final int button_disable=0x7f050037;
    public static final int button_normal=0x7f05003a;
    public static final int button_pressed=0x7f05003b;
    public static final int button_text=0x7f05003c;
    public static final int content_bg=0x7f050042;
    public static final int divider=0x7f05006d;
    public static final int gray_bg=0x7f050072;
    public static final int icon_normal=0x7f050075;
    public static final int item_bg_normal=0x7f050076;
    public static final int item_bg_pressed=0x7f050077;
    public static final int purple_200=0x7f0500d8;
    public static final int teal_200=0x7f050111;
    public static final int teal_700=0x7f050112;
    public static final int text_light=0x7f050115;
    public static final int text_normal=0x7f050116;
    public static final int text_thin=0x7f050117;
    public static final int timeline_bg=0x7f050118;
    public static final int white=0x7f05011b;
    public static final int window_background=0x7f05011c;
}
