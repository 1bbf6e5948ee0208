// Stand-in for the one-click sign-in SDK: the SIM's number comes from the system property gysdk.simNumber (none: no SIM).
package com.g.gysdk;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class GYManager {
    private static final GYManager INSTANCE = new GYManager();
    private final String gyuid = hex();

    public static GYManager getInstance() {
        return INSTANCE;
    }

    private static String simNumber() {
        String number = System.getProperty("gysdk.simNumber");
        return number == null || number.isEmpty() ? null : number;
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Carrier by number prefix: ct telecom, cu unicom, cm mobile. */
    private static String carrier(String number) {
        String prefix = " " + number.substring(0, Math.min(3, number.length())) + " ";
        if (" 133 149 153 173 177 180 181 189 190 191 193 199 ".contains(prefix)) return "ct";
        if (" 130 131 132 145 155 156 166 175 176 185 186 196 ".contains(prefix)) return "cu";
        return "cm";
    }

    /** The carrier's terms; without a SIM there is no carrier, so the host names none. */
    public GyPreloginResult getPreLoginResult() {
        String number = simNumber();
        return new GyPreloginResult("认证服务条款", "https://" + (number == null ? "" : carrier(number) + ".") + "carrier.example/terms.html");
    }

    /** No SIM: onFailed on the main thread. Else fills the views; the login button answers with token gy-NUMBER-HEX. */
    public void eAccountLogin(EloginActivityParam param, int timeout, GyCallBack callback) {
        String number = simNumber();
        if (number == null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(new GYResponse(gyuid, "{\"errorCode\":-20202,\"msg\":\"no SIM\"}")));
            return;
        }
        param.numberView.setText(number.length() > 7 ? number.substring(0, 3) + "****" + number.substring(7) : number);
        param.loginButton.setOnClickListener(view -> {
            try {
                param.loginListener.onClick(view);
            } catch (RuntimeException e) {
                param.uiErrorListener.onError(e.getMessage());
                return;
            }
            callback.onSuccess(new GYResponse(gyuid, "{\"data\":{\"token\":\"gy-" + number + "-" + hex() + "\"}}"));
        });
    }
}
