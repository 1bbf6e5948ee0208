/*
 * Maps string resource names to integer IDs with the 0x7f0e prefix. The text itself comes from a
 * getString lookup, which picks the variant for the current locale.
 */
package cn.sollelor.location;

public final class R$string {
    public static final int add_widget=0x7f0e001b;
    public static final int app_name=0x7f0e001c;
    public static final int app_widget_description=0x7f0e001d;
    public static final int appwidget_text=0x7f0e001f;
    public static final int bottom_navigation_home=0x7f0e0020;
    public static final int bottom_navigation_loc=0x7f0e0021;
    public static final int bottom_navigation_me=0x7f0e0022;
    public static final int bottom_navigation_msg=0x7f0e0023;
    public static final int location_dialog=0x7f0e0032;
    public static final int permissions_dialog=0x7f0e006f;
    /**
     * The week_ fields are listed in alphabetical order (fri, mon, sat, sun, thu, tue, wed), and
     * their values 0x7f0e00b4 to 0x7f0e00ba ascend in that same order. Adding a weekday number to
     * one ID therefore does not yield the right day.
     */
    public static final int week_fri=0x7f0e00b4;
    public static final int week_mon=0x7f0e00b5;
    public static final int week_sat=0x7f0e00b6;
    public static final int week_sun=0x7f0e00b7;
    public static final int week_thu=0x7f0e00b8;
    public static final int week_tue=0x7f0e00b9;
    public static final int week_wed=0x7f0e00ba;
}
