package app.listeners;

import android.widget.EditText;

import app.network.HttpCallback;
import cn.sollelor.location.ui.activity.LoginSmsActivity;
import m5.j_2;

import org.json.JSONObject;

/**
 * Result of the verification-code request. Both outcomes post to the code input, so the work runs
 * on the UI thread whichever thread calls back.
 */
public class SmsCodeCallback implements HttpCallback {
   public final LoginSmsActivity activity;
   public final j_2 dialog;

   @Override
   public void onSuccess(JSONObject request) {
      EditText target = this.activity.codeInput;
      j_2 target2 = this.dialog;
      target.post(new UiRunnable2(this, target2, 1));
   }

   @Override
   public void onFailure(int code, String message) {
      EditText target = this.activity.codeInput;
      j_2 dialog = this.dialog;
      target.post(new DialogRunnable2(this, dialog, message));
   }

   public SmsCodeCallback(LoginSmsActivity activity, j_2 message) {
      this.activity = activity;
      this.dialog = message;
   }
}
