// Stand-in for the carrier sign-in SDK's helper interface behind h.
package cn.com.chinatelecom.account.api.e;

import android.content.Context;

public interface i_2 {
    String a(boolean compact);

    String a(Context context, long packageKey, String timeout);

    String a(Context context, String script, String callback, String key, long waitLockVal, boolean flag, String waitLockStr);

    String a(String key, String category);
}
