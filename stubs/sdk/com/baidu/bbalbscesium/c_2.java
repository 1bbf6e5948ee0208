// Stand-in for the device-id SDK's codec: a record to text ("id,time") and back.
package com.baidu.bbalbscesium;

public class c_2 {
    public String a(f_2 record) {
        return record.a + "," + record.b;
    }

    /** Null for null or malformed text. */
    public f_2 a(String text) {
        int comma = text == null ? -1 : text.lastIndexOf(',');
        if (comma <= 0) return null;
        try {
            return new f_2(text.substring(0, comma), Long.parseLong(text.substring(comma + 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
