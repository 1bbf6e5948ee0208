/*
 * Static front for one shared i_2 instance, built as k_2 when the class loads. Each method passes
 * its arguments straight through. Each a/b pair of the same shape differs only in the boolean it
 * passes: a gives true, b gives false.
 */
package cn.com.chinatelecom.account.api.e;

import android.content.Context;

public class h {
    private static i_2 a = new k_2();

    public static String a() {
        return a.a(true);
    }

    public static String a(Context context, long packageKey, String timeout) {
        return a.a(context, packageKey, timeout);
    }

    public static String a(Context context, String script, String callback, String key, long waitLockVal, String waitLockStr) {
        return a.a(context, script, callback, key, waitLockVal, true, waitLockStr);
    }

    public static String a(String key, String category) {
        return a.a(key, category);
    }

    public static String b() {
        return a.a(false);
    }

    public static String b(Context context, String script, String callback, String key, long waitLockVal, String waitLockStr) {
        return a.a(context, script, callback, key, waitLockVal, false, waitLockStr);
    }
}
