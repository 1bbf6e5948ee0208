/*
 * Tracks per-token report entries and hands them in batches to c_2.a. a(token) finds or creates
 * the entry in the map c, and the other token-keyed methods record results or events on it.
 * c(token) moves a finished entry into the pending list d and, if no flush is waiting, starts one
 * Timer flush eight seconds later. The flush takes string forms of the last entry closed by
 * b(token) and of every pending entry, then clears them. The map, list, slot e and flag b are
 * shared and guarded by the class lock.
 */
package cn.com.chinatelecom.account.api.e;

import android.content.Context;

import cn.com.chinatelecom.account.api.CtAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class f_2 {
    private static final String a = "f";
    /**
     * Live entries by token; an entry leaves it once b(token) or c(token) closes it.
     */
    private static Map<String, e_2> c = new HashMap<>();
    private static List<e_2> d = new ArrayList<>();
    /**
     * Holds one entry closed by b(token); a later b(token) overwrites it before any flush picks it
     * up.
     */
    private static e_2 e = null;
    /**
     * 1 while a delayed flush is scheduled, otherwise 0.
     */
    private static int b = 0;

    /**
     * Lookup and insert happen under one lock, so two threads never create separate entries for
     * one token. If anything throws, a fresh entry is returned that is not stored.
     */
    public static synchronized e_2 a(String token) {
        e_2 reportInfo = null;
        try {
            boolean containsKey = c.containsKey(token);
            if (containsKey) {
                reportInfo = c.get(token);
            }
            if (reportInfo == null) {
                reportInfo = new e_2(token);
                c.put(token, reportInfo);
            }
            return reportInfo;
        } catch (Throwable t) {
            t.printStackTrace();
            return new e_2(token);
        }
    }

    public static void a(Context mContext) {
        b(mContext);
    }

    public static void a(Context mContext, String eventName) {
        cn.com.chinatelecom.account.a.c_2.a(mContext, eventName);
    }

    /**
     * Live entries get just the event name. Otherwise each pending entry whose a() equals the
     * token gets the JSON minus "data", then the event name. A null json skips pending entries,
     * and the caller's object loses its "data" key.
     */
    public static synchronized void a(String token, JSONObject json, String eventName) {
        try {
            boolean containsKey = c.containsKey(token);
            if (containsKey) {
                c.get(token).g(eventName);
                return;
            }
            if (d.size() > 0) {
                for (e_2 entry2 : d) {
                    if (entry2.a() != null && entry2.a().equals(token) && json != null) {
                        json.remove("data");
                        entry2.g(json.toString());
                        entry2.g(eventName);
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Entries are copied and cleared under the lock but sent outside it. A null context returns
     * before clearing, so nothing queued is lost, and lets the next close schedule a new flush.
     */
    private static void b(Context context) {
        if (context == null) {
            synchronized (f_2.class) {
                b = 0;
            }
            return;
        }
        try {
            ArrayList<String> l = new ArrayList<>();
            synchronized (f_2.class) {
                e_2 current = e;
                if (current != null) {
                    l.add(current.toString());
                    e = null;
                }
                for (e_2 entry : d) {
                    l.add(entry.toString());
                }
                b = 0;
                d.clear();
            }
            if (l.isEmpty()) {
                return;
            }
            cn.com.chinatelecom.account.a.c_2.a(context, l);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Unlike c(token), it puts the entry in the single slot e, not the pending list, and schedules
     * no flush.
     */
    public static synchronized void b(String token) {
        try {
            if (c.containsKey(token)) {
                e = c.get(token);
                e.b();
                c.remove(token);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * A missing "result" reads as 0, so it counts as success and extra is not recorded. For
     * {"result":-1,"msg":"x"} the entry gets -1, "x" and extra. A null response throws and is
     * caught.
     */
    public static void b(String token, JSONObject response, String extra) {
        try {
            int resultCode = response.optInt("result");
            String resultMsg = response.optString("msg");
            if (resultCode == 0) {
                a(token).a(resultCode).e(resultMsg);
            } else {
                a(token).a(resultCode).e(resultMsg).d(extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void c(String token) {
        try {
            synchronized (f_2.class) {
                if (c.containsKey(token)) {
                    e_2 entry = c.get(token);
                    entry.b();
                    d.add(entry);
                    c.remove(token);
                }
                // Only one delayed flush is scheduled at a time
                if (b == 1 || d.isEmpty()) {
                    return;
                }
                b = 1;
            }
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    f_2.a(CtAuth.mContext);
                }
            };
            // Each call makes a new Timer with its own thread. The task runs the flush 8000 ms
            // later with whatever CtAuth.mContext holds then.
            new Timer().schedule(task, 8000);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
