/*
 * Holds the integer IDs of two XML resources, app_widget_info and network_config.
 */
package cn.sollelor.location;

public final class R$xml {
    public static final int app_widget_info=0x7f110000;
    public static final int network_config=0x7f110001;
}
