/*
 * Runs a sequence of f_2 calls for one token under Robolectric and checks c_2.reports(). Exactly
 * one new report must appear, holding tok-1, "open", "late" and "denied" but no "data" key, and a
 * second f_2.a(context) must add nothing.
 */
package cn.com.chinatelecom.account.api.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.com.chinatelecom.account.a.c_2;
import cn.com.chinatelecom.account.api.CtAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportQueueTest {
    @Test
    public void closedEntriesAreQueuedAndFlushedOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CtAuth.mContext = context;
        // Counting from the current size lets reports left by other tests pass without breaking
        // this one.
        int before = c_2.reports().size();
        f_2.a("tok-1").g("open");
        f_2.b("tok-1", new JSONObject().put("result", 3).put("msg", "denied"), "extra");
        f_2.c("tok-1");
        // events for a closed token go to its queued entry
        f_2.a("tok-1", new JSONObject().put("data", "x"), "late");
        f_2.a(context);
        assertEquals(before + 1, c_2.reports().size());
        String report = c_2.reports().get(before);
        assertTrue(report, report.contains("tok-1") && report.contains("open") && report.contains("late")
                && report.contains("denied") && !report.contains("\"data\""));
        f_2.a(context);
        assertEquals(before + 1, c_2.reports().size());
    }
}
