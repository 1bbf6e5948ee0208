// Stand-in for the device-id SDK's lookup in the system settings store, where another app may have left a record.
package com.baidu.bbalbscesium;

import android.content.Context;
import android.provider.Settings;

public class g_2 {
    private final Context context;
    private final c_2 codec;

    public g_2(Context context, c_2 codec) {
        this.context = context;
        this.codec = codec;
    }

    /** The record kept there, if any and if its id starts with the filter (null: any). */
    public f_2 a(String filter) {
        f_2 record = codec.a(Settings.System.getString(context.getContentResolver(), "com.baidu.bbalbscesium.id"));
        return record == null || (filter != null && !record.a.startsWith(filter)) ? null : record;
    }
}
