// Stand-in for the carrier sign-in SDK's entry: only the shared context its report code reads.
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class CtAuth {
    public static Context mContext;
}
