/*
 * Gives the job tests one local BackendServer per JVM, HTTP helpers that call it directly, session
 * storage on the device, and looper and view helpers. The static block starts the server and
 * points the location.server property at it, which redirects the app's own requests. post, as,
 * signUp, befriend and related always call SERVER, even while answering points the app elsewhere,
 * so fixtures can be built while the app sees canned answers.
 */
package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import storage.PreferenceStore;

/**
 * Shared by the job tests: one backend stand-in per test JVM (the app's server setting points at
 * it), users signed up through its SMS flow, the session stored the way the login callbacks store
 * it, and a wait that runs the main looper until the app's worker-thread callbacks land.
 */
public final class AppTest {
    public static final BackendServer SERVER;

    static {
        try {
            // Port 0 takes a free port. A static initializer cannot throw checked exceptions, so a
            // failure surfaces as ExceptionInInitializerError, and any later use of the class
            // fails with NoClassDefFoundError.
            SERVER = BackendServer.start(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("location.server", SERVER.url());
    }

    private AppTest() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Posts to an endpoint ("user/getVerCode") with name/value pairs; returns the envelope. */
    public static JSONObject post(String endpoint, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // params alternate name and value, and an odd count throws on params[i + 1]. Only values
        // are URL-encoded. post("user/getVerCode", "mobile", m) sends mobile=m to SERVER's
        // /api/user/getVerCode.php.
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.url() + "/api/" + endpoint + ".php").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Statuses of 400 and above read the error stream, so a server's error envelope is still
        // parsed instead of getInputStream throwing.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Points the app at a server whose every answer is code 0 with this data; closing points it back. */
    public static AutoCloseable answering(String data) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // data is pasted in as JSON text, so it must be a valid JSON value such as {}, [] or a
            // quoted string.
            byte[] body = ("{\"code\":0,\"msg\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("location.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // Closing restores SERVER's url rather than the setting in force before, so nested
        // answering calls all end at SERVER. Use it in try-with-resources.
        return () -> {
            server.stop(0);
            System.setProperty("location.server", SERVER.url());
        };
    }

    /** Signs a mobile up (or in) through getVerCode and loginSMS; returns the login data. */
    public static JSONObject signUp(String mobile) throws Exception {
        post("user/getVerCode", "mobile", mobile);
        // The code is read back from SERVER instead of from an SMS. The assertion message is the
        // whole envelope.
        JSONObject answer = post("user/loginSMS", "mobile", mobile, "verCode", SERVER.lastCode(mobile), "pushCid", "");
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        return answer.getJSONObject("data");
    }

    /** Calls an endpoint as the signed-up user; fails unless it answers code 0; returns data. */
    public static JSONObject as(JSONObject user, String endpoint, String... params) throws Exception {
        String[] all = new String[params.length + 4];
        System.arraycopy(params, 0, all, 0, params.length);
        all[params.length] = "uid";
        all[params.length + 1] = user.getString("uid");
        all[params.length + 2] = "token";
        all[params.length + 3] = user.getString("token");
        JSONObject answer = post(endpoint, all);
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        // uid and token follow the caller's pairs. optJSONObject gives null when data is missing
        // or is not an object, such as an array.
        return answer.optJSONObject("data");
    }

    /** Stores the session on this device as LoginCallback does after a login. */
    public static void storeSession(JSONObject login) throws Exception {
        PreferenceStore store = new PreferenceStore(context());
        // Stored as "1" because PreferenceStore.getBoolean reads only "1" as true. Every login
        // field read here must be present, or the getter throws JSONException.
        store.putString("user", "is_login", "1");
        store.putLong("user", "uid", login.getLong("uid"));
        store.putString("user", "token", login.getString("token"));
        store.putString("user", "mobile", login.getString("mobile"));
        store.putString("user", "push_cid", login.getString("push_cid"));
        store.putString("user", "vip_expiration", login.getString("vip_expiration"));
    }

    /** Runs the main looper until the condition holds (callbacks come from worker threads). */
    public static void waitFor(BooleanSupplier condition) {
        // 200 rounds with a 25 ms sleep cap the wait near 5 s. The looper is idled before each
        // check, so callbacks posted from workers run first, and a condition that already holds
        // costs no sleep.
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** Makes friend one of asker's friends: asker adds them by mobile and they agree to the request. */
    public static void befriend(JSONObject asker, JSONObject friend) throws Exception {
        as(asker, "friend/addMobile", "mobile", friend.getString("mobile"));
        org.json.JSONArray messages = as(friend, "message/get", "last_time", "0").getJSONArray("message");
        // The request id comes from the friend's last message, so the friend request must be the
        // newest message they have.
        as(friend, "friend/agreeRequest", "request_id", messages.getJSONObject(messages.length() - 1).getString("click_param"));
    }

    /** The view showing this text in a showing dialog, or null. */
    public static View inDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that have since been dismissed, hence the
            // isShowing check.
            View found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view in root's tree showing this text, or null. */
    public static View find(View root, String text) {
        // The search is depth-first, parent before children, and the first match wins.
        // contentEquals compares the shown characters, so styled text matches its plain form.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Signs the mobiles up; the first adds each other one, who agrees: its friend list holds them. */
    public static JSONObject[] related(String... mobiles) throws Exception {
        JSONObject[] users = new JSONObject[mobiles.length];
        // mobiles must not be empty. Mobiles already registered sign in instead, and the returned
        // users keep the order of mobiles.
        users[0] = signUp(mobiles[0]);
        for (int i = 1; i < users.length; i++) {
            users[i] = signUp(mobiles[i]);
            befriend(users[0], users[i]);
        }
        return users;
    }
}
