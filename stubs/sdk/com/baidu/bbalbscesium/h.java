// Stand-in for the device-id SDK's store: the id kept in preferences.
package com.baidu.bbalbscesium;

import android.content.Context;

import java.util.UUID;

public class h {
    public static class a_2 {
        private final f_2 record;

        a_2(f_2 record) {
            this.record = record;
        }

        public String b() {
            return record.a;
        }
    }

    private final com.baidu.bbalbscesium.f.a_2 prefs;
    private final c_2 codec;

    public h(Context context, com.baidu.bbalbscesium.f.a_2 prefs, c_2 codec) {
        this.prefs = prefs;
        this.codec = codec;
    }

    /** The stored id, or null. */
    public a_2 a() {
        f_2 record = codec.a(prefs.a("id"));
        return record == null ? null : new a_2(record);
    }

    /** Keeps a record found elsewhere as this app's id. */
    public a_2 a(f_2 record) {
        prefs.a("id", codec.a(record));
        return new a_2(record);
    }

    /** Stores and returns a new id: the given one, or a random one for null. */
    public a_2 b(String id) {
        return a(new f_2(id != null ? id : UUID.randomUUID().toString().replace("-", ""), System.currentTimeMillis()));
    }
}
