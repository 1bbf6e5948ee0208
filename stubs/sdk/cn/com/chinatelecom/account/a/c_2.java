// Stand-in for the carrier sign-in SDK's report sender: keeps what it "sends" instead of a network call.
package cn.com.chinatelecom.account.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    private static final List<String> events = new ArrayList<>();
    private static final List<String> reports = new ArrayList<>();

    public static synchronized void a(Context context, String eventName) {
        events.add(eventName);
    }

    public static synchronized void a(Context context, List<String> sent) {
        reports.addAll(sent);
    }

    /** Events recorded so far. */
    public static synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    /** Reports sent so far, in order. */
    public static synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }
}
