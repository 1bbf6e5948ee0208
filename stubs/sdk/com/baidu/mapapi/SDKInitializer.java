// Stand-in for the map SDK's set-up entry: records consent, context and coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean agreed;
    private static Context context;
    private static CoordType coordType = CoordType.GCJ02;

    public static void setAgreePrivacy(Context ctx, boolean agree) {
        agreed = agree;
    }

    public static void initialize(Context ctx) {
        if (!agreed) throw new IllegalStateException("privacy not agreed");
        context = ctx.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
