// Stand-in for the device-id SDK's record: an id and when it was made.
package com.baidu.bbalbscesium;

public class f_2 {
    public final String a;
    public final long b;

    public f_2(String id, long time) {
        a = id;
        b = time;
    }
}
