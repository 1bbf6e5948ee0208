/*
 * Holds the integer IDs of four dimension resources. Each one must be resolved to a size; it is
 * not a pixel count itself.
 */
package cn.sollelor.location;

public final class R$dimen {
    public static final int button_radius=0x7f060053;
    public static final int content_margin=0x7f06005f;
    public static final int setting_item_padding=0x7f0601a9;
    public static final int widget_margin=0x7f0601dc;
}
