// Stand-in for the carrier sign-in SDK's helpers: request ids, request texts, stored values.
package cn.com.chinatelecom.account.api.e;

import android.content.Context;

import cn.com.chinatelecom.account.api.CtAuth;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class k_2 implements i_2 {
    /** A new request id: 32 hex digits when compact, else the dashed form. */
    @Override
    public String a(boolean compact) {
        String id = UUID.randomUUID().toString();
        return compact ? id.replace("-", "") : id;
    }

    /** The request text for the app's package, key and timeout. */
    @Override
    public String a(Context context, long packageKey, String timeout) {
        try {
            return new JSONObject().put("package", context.getPackageName()).put("key", packageKey).put("timeout", timeout).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The request text for a script whose result goes to the callback, with its wait lock. */
    @Override
    public String a(Context context, String script, String callback, String key, long waitLockVal, boolean flag, String waitLockStr) {
        try {
            return new JSONObject().put("package", context.getPackageName()).put("script", script).put("callback", callback)
                    .put("key", key).put("wait", waitLockVal).put("flag", flag).put("lock", waitLockStr).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The value stored under key in the category's preferences; null without a context. */
    @Override
    public String a(String key, String category) {
        Context context = CtAuth.mContext;
        return context == null ? null : context.getSharedPreferences(category, Context.MODE_PRIVATE).getString(key, null);
    }
}
