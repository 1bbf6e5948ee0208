/*
 * Checks answering a share request end to end against the test server. The sender adds the user by
 * mobile, and the user's first message carries the request id in click_param. The screen opened
 * with that id shows the sender and answers, then hides the sender block. Afterwards the server
 * must list the user as the sender's friend and return the user's location. A repeated answer and
 * an unknown id check the two failure paths.
 */
package jobs;

import static helpers.AppTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import cn.sollelor.location.ui.activity.RequestShareActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareRequestTest {
    /**
     * Each call builds a new activity through create, start and resume, so every open starts with
     * its own view state and the id as the request_id extra.
     */
    private static RequestShareActivity open(String requestId) {
        return Robolectric.buildActivity(RequestShareActivity.class,
                new Intent().putExtra("request_id", requestId)).setup().get();
    }

    @Test
    public void answeringAuthorisesTheSender() throws Exception {
        JSONObject sender = signUp("13900010101");
        JSONObject user = signUp("13900010102");
        as(sender, "friend/addMobile", "mobile", "13900010102");
        // last_time 0 fetches from the start, and the first message is taken as the request that
        // the friend/addMobile call just produced.
        String requestId = as(user, "message/get", "last_time", "0")
                .getJSONArray("message").getJSONObject(0).getString("click_param");
        // The screen reads the user's session from local storage, so it is stored before the
        // activity opens.
        storeSession(user);

        RequestShareActivity screen = open(requestId);
        waitFor(() -> screen.layoutSender.getVisibility() == View.VISIBLE);
        assertEquals("13900010101", screen.tvSender.getText().toString());
        screen.btnRespond.performClick();
        waitFor(() -> "授权成功".equals(screen.tvStatus.getText().toString()));
        assertEquals(View.GONE, screen.layoutSender.getVisibility());
        JSONArray friends = as(sender, "friend/getFriend").getJSONArray("friend");
        assertEquals(user.getLong("uid"), friends.getJSONObject(0).getLong("id"));
        assertNotNull(as(sender, "track/getLocation", "friend_id", user.getString("uid")));

        // answering again fails with the server's message in a tip
        RequestShareActivity again = open(requestId);
        waitFor(() -> again.layoutSender.getVisibility() == View.VISIBLE);
        again.btnRespond.performClick();
        waitFor(() -> inDialog("该请求已处理") != null);

        // an unknown request shows why
        RequestShareActivity unknown = open("999999");
        waitFor(() -> "请求不存在或已失效".equals(unknown.tvStatus.getText().toString()));
    }
}
