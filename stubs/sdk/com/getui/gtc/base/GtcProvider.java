// Stand-in for the push SDK's context holder: set by PushManager.initialize.
package com.getui.gtc.base;

import android.content.Context;

public class GtcProvider {
    private static Context context;

    public static Context context() {
        return context;
    }

    public static void set(Context ctx) {
        context = ctx;
    }
}
