// Stand-in for the device-id SDK's preferences wrapper.
package com.baidu.bbalbscesium.f;

import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
    private final SharedPreferences prefs;

    public a_2(Context context) {
        prefs = context.getSharedPreferences("bbalbscesium", Context.MODE_PRIVATE);
    }

    public String a(String key) {
        return prefs.getString(key, null);
    }

    public void a(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
