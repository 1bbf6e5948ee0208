/*
 * Maps style and theme names to integer IDs with the 0x7f0f prefix. Names are used exactly as
 * written, including the non-ASCII part of the Widget_ entries. The listing is not in strict value
 * order, so the values cannot be assumed to ascend down the list.
 */
package cn.sollelor.location;

public final class R$style {
    public static final int BottomNavigationItem=0x7f0f00e9;
    public static final int BottomNavigationItemIcon=0x7f0f00ea;
    public static final int BottomNavigationItemText=0x7f0f00eb;
    public static final int ButtonCancel=0x7f0f00ee;
    public static final int ButtonDelete=0x7f0f00ef;
    public static final int ButtonPrimary=0x7f0f00f0;
    public static final int ButtonSmall=0x7f0f00f1;
    public static final int Theme_Location=0x7f0f01fc;
    public static final int Widget_随寻_AppWidget_Container=0x7f0f032d;
    public static final int Widget_随寻_AppWidget_InnerView=0x7f0f032e;
    public static final int contentArea=0x7f0f032f;
    public static final int contentArea_setting=0x7f0f0330;
    public static final int settingItem=0x7f0f0332;
    public static final int settingItemCheckBox=0x7f0f0334;
    public static final int settingItemEditText=0x7f0f0335;
    public static final int settingItemEnterIcon=0x7f0f0336;
    public static final int settingItemIcon=0x7f0f0337;
    public static final int settingItemSwitch=0x7f0f0338;
    public static final int settingItemTitle=0x7f0f0339;
    public static final int settingItemValue=0x7f0f033a;
    /**
     * settingItem_End is listed last, yet its value 0x7f0f0333 falls between settingItem
     * 0x7f0f0332 and settingItemCheckBox 0x7f0f0334.
     */
    public static final int settingItem_End=0x7f0f0333;
    public static final int vip_buy_combo=0x7f0f033b;
}
