/*
 * Gives positions 0 to 2 of the three AppWidgetAttrs attributes, as used to read values from a
 * TypedArray.
 */
package cn.sollelor.location;

public final class R$styleable {
    public static final int AppWidgetAttrs_appWidgetInnerRadius=0;
    public static final int AppWidgetAttrs_appWidgetPadding=1;
    public static final int AppWidgetAttrs_appWidgetRadius=2;
}
