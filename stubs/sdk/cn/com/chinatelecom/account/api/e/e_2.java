// Stand-in for the carrier sign-in SDK's report entry for one token.
package cn.com.chinatelecom.account.api.e;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class e_2 {
    private final String token;
    private final long start = System.currentTimeMillis();
    private long end;
    private int code;
    private String msg, extra;
    private final JSONArray events = new JSONArray();

    public e_2(String token) {
        this.token = token;
    }

    public String a() {
        return token;
    }

    /** Closes the entry. */
    public void b() {
        end = System.currentTimeMillis();
    }

    public e_2 g(String event) {
        events.put(event);
        return this;
    }

    public e_2 a(int code) {
        this.code = code;
        return this;
    }

    public e_2 e(String msg) {
        this.msg = msg;
        return this;
    }

    public e_2 d(String extra) {
        this.extra = extra;
        return this;
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("token", token).put("start", start).put("end", end).put("code", code)
                    .put("msg", msg).put("extra", extra).put("events", events).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
