/*
 * Ends a failed login step: it re-enables the login button, closes the loading dialog and shows
 * the message as a short toast. LoginResultTask calls run() on it directly when the login reply
 * lacks a needed field, so it runs on that task's thread.
 */
package app.listeners;

import android.widget.Toast;

import cn.sollelor.location.ui.activity.LoginSmsActivity.LoginSmsCallback;
import androidx.appcompat.app.AppCompatDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public final class ErrorDismissTask implements Runnable {
   public final LoginSmsCallback callback;
   public final QMUITipDialog dialog;
   public final String message;

   @Override
   public final void run() {
      LoginSmsCallback owner = this.callback;
      AppCompatDialog loadingDialog = this.dialog;
      String text = this.message;
      owner.activity.loginButton.setEnabled(true);
      loadingDialog.dismiss();
      Toast.makeText(owner.activity, text, Toast.LENGTH_SHORT).show();
   }

   public ErrorDismissTask(LoginSmsCallback callback, QMUITipDialog dialog, String message) {
      this.callback = callback;
      this.dialog = dialog;
      this.message = message;
   }
}
