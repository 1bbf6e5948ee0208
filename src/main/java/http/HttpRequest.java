/*
 * Posts form parameters to the backend on a shared thread pool. addParam, or its alias put,
 * collects parameters, and send, or execute, hands the work to a worker. The worker calls post,
 * parses the JSON answer and calls exactly one of onSuccess or onFailure. post adds the stored
 * session, encodes the form, applies the server override, sends, and reads the whole body. post
 * writes uid and token into the params map, so a reused instance sends them again.
 */
package http;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import storage.PreferenceStore;

/**
 * A POST of form parameters to the backend, answered as {"code","msg","data"}. With a Context the
 * signed-in session's uid and token are added. The system property "location.server" (e.g.
 * http://127.0.0.1:8080), when set, replaces scheme and host of the url; the path is kept.
 */
public class HttpRequest {

    /**
     * A cached pool makes threads as needed and reuses idle ones, with no limit on requests in
     * flight.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final String url;
    /**
     * Keeps the order of addParam calls in the body; a repeated key takes the new value but keeps
     * its first place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public HttpRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public HttpRequest(String url) {
        this(null, url);
    }

    public void addParam(String key, Object value) {
        // String.valueOf turns numbers into digits (31.2 is sent as "31.2") and null into the text
        // "null".
        params.put(key, String.valueOf(value));
    }

    public void put(String key, Object value) {
        addParam(key, value);
    }

    public void execute(HttpCallback callback) {
        send(callback);
    }

    /** Runs the request on a worker thread and answers the callback there. */
    public void send(final HttpCallback callback) {
        EXECUTOR.execute(() -> {
            int code;
            String msg;
            JSONObject data;
            try {
                // post throws IOException when the network fails or the answer is not HTTP 200; a
                // body that is not a JSON object throws JSONException.
                JSONObject answer = new JSONObject(post());
                // A missing or non-integer "code" also throws JSONException, which reports -1.
                code = answer.getInt("code");
                msg = answer.optString("msg");
                // optJSONObject gives null when "data" is missing or not an object.
                data = answer.optJSONObject("data");
            } catch (IOException e) {
                callback.onFailure(-1, "网络连接失败: " + e.getMessage());
                return;
            } catch (JSONException e) {
                callback.onFailure(-1, "服务器数据异常");
                return;
            }
            // Only code 0 counts as success; any other code goes to onFailure with "msg", which is
            // "" when absent.
            if (code == 0) {
                callback.onSuccess(data == null ? new JSONObject() : data);
            } else {
                callback.onFailure(code, msg);
            }
        });
    }

    private String post() throws IOException {
        // The session is read at send time, so a login after the request was built still applies,
        // and stored values overwrite any uid or token the caller added.
        if (context != null) {
            PreferenceStore store = new PreferenceStore(context);
            String uid = store.getValue("user", "uid");
            String token = store.getValue("user", "token");
            store.close();
            if (uid != null) params.put("uid", uid);
            if (token != null) params.put("token", token);
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            // Each key and value is encoded as UTF-8 form data, so {a: "x y", b: "1"} becomes
            // "a=x+y&b=1".
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        String server = System.getProperty("location.server");
        String target = server == null ? url : url.replaceFirst("^\\w+://[^/]+", server);
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            // The connect wait is limited to 10 s and each read to 15 s.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 is treated as a network failure, and its body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // Reads the whole body in 4 KB chunks until the stream ends.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            // Runs in finally, so the connection is released even when sending or reading throws.
            conn.disconnect();
        }
    }
}
