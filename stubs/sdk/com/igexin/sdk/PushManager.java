// Stand-in for the push SDK: after initialize, a client id made once per install and kept in preferences.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        GtcProvider.set(context.getApplicationContext());
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("cid", null) == null) {
            prefs.edit().putString("cid", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** Null until initialize has run in this process. */
    public String getClientid(Context context) {
        return GtcProvider.context() == null ? null : prefs(context).getString("cid", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }
}
