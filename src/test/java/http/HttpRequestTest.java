/*
 * Checks HttpRequest against the location.server setting. With nothing listening it fails with
 * code -1 and a message. With a BackendServer set, it sends a request to that server whatever host
 * and path prefix the URL names.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import backend.BackendServer;

public class HttpRequestTest {

    /** The setting as other tests in this JVM left it (AppTest points it at its server once). */
    private final String server = System.getProperty("location.server");

    @After
    public void restoreServer() {
        if (server == null) {
            System.clearProperty("location.server");
        } else {
            System.setProperty("location.server", server);
        }
    }

    /** The request's one answer: {0, data} or {code, message}. */
    private static Object[] answer(HttpRequest request) throws InterruptedException {
        // The callback may come from another thread, so the answer crosses over through a blocking
        // queue. After 20 s poll returns null, and the caller's answer[0] then throws
        // NullPointerException.
        BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
        request.send(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                answers.add(new Object[]{0, data});
            }

            @Override
            public void onFailure(int code, String message) {
                answers.add(new Object[]{code, message});
            }
        });
        return answers.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void aServerThatIsDownGivesAFailureWithAMessage() throws Exception {
        int port;
        // Opening and closing a socket on port 0 finds a port that nothing listens on afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("location.server", "http://127.0.0.1:" + port);
        Object[] answer = answer(new HttpRequest("https://app.example/app/api/user/getVerCode.php"));
        assertEquals(-1, answer[0]);
        assertFalse(((String) answer[1]).isEmpty());
    }

    @Test
    public void theSettingSendsEveryUrlToTheBackend() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            System.setProperty("location.server", backend.url());
            HttpRequest request = new HttpRequest("https://app.vendor.example/locator/api/user/getVerCode.php");
            request.put("mobile", "13800000000");
            Object[] answer = answer(request);
            assertEquals(0, answer[0]);
            // getVerCode answers with an empty data object; the code it made is read back from the
            // backend.
            assertEquals(0, ((JSONObject) answer[1]).length());
            assertNotNull(backend.lastCode("13800000000"));

            request = new HttpRequest("https://app.example/app/api/user/loginSMS.php");
            request.addParam("mobile", "13800000000");
            request.addParam("verCode", "x");
            answer = answer(request);
            // A wrong code gives BackendServer.FAILED, with the backend's own message passed
            // through unchanged.
            assertEquals(BackendServer.FAILED, answer[0]);
            assertEquals("验证码错误", answer[1]);
        } finally {
            backend.stop();
        }
    }
}
