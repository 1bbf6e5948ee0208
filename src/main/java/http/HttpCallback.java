package http;

import org.json.JSONObject;

/**
 * Answer of an {@link HttpRequest}, called on the request's worker thread.
 */
public interface HttpCallback {

    /** Code 0: the envelope's "data" object ({} when absent). */
    void onSuccess(JSONObject data);

    /** A non-zero code with the server's message, or -1 when the server can't be reached or answers badly. */
    void onFailure(int code, String message);
}
