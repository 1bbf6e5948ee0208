/*
 * Gives the single animation resource, refresh_location, an integer ID for Android resource
 * lookups.
 */
package cn.sollelor.location;

public final class R$anim {
    public static final int refresh_location=0x7f010029;
}
