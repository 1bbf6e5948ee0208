/*
 * HTTP callback for the SMS code request sent from ClickDispatcher kind 2. Both outcomes are
 * posted to the code input view so they run on the UI thread. Success goes to UiTaskX kind 1,
 * failure to ToastTask with the server message, and each carries the loading dialog.
 */
package app.listeners;

import android.widget.EditText;

import http.HttpCallback;
import cn.sollelor.location.ui.activity.LoginSmsActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONObject;

public class SmsCodeCallback implements HttpCallback {
   public final LoginSmsActivity activity;
   public final QMUITipDialog dialog;

   @Override
   public void onSuccess(JSONObject request) {
      EditText target = this.activity.codeInput;
      QMUITipDialog target2 = this.dialog;
      target.post(new UiTaskX(this, target2, 1));
   }

   @Override
   public void onFailure(int code, String message) {
      EditText target = this.activity.codeInput;
      QMUITipDialog dialog = this.dialog;
      target.post(new ToastTask(this, dialog, message));
   }

   public SmsCodeCallback(LoginSmsActivity activity, QMUITipDialog message) {
      this.activity = activity;
      this.dialog = message;
   }
}
