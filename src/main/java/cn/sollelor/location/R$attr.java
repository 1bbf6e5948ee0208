/*
 * Holds the integer IDs of three custom attributes, which are read through the matching
 * AppWidgetAttrs indices in R$styleable.
 */
package cn.sollelor.location;

public final class R$attr {
    public static final int appWidgetInnerRadius=0x7f030044;
    public static final int appWidgetPadding=0x7f030045;
    public static final int appWidgetRadius=0x7f030046;
}
