/*
 * Finishes two server replies on the UI side. Kind 0, built from a LoginSmsCallback and the login
 * JSON, re-enables the login button, stores the session fields in PreferenceStore under "user",
 * then loads the friend list with a LoginSuccessCallback that receives the loading dialog. Kind 1,
 * built from a UserCloseCallback and a message, closes the dialog and shows the message as a
 * toast. Each constructor fixes kind, so owner and data always match it.
 */
package app.listeners;

import android.widget.Toast;

import app.friend.FriendListLoader;
import storage.PreferenceStore;
import util.DateUtils;
import cn.sollelor.location.ui.activity.LoginSmsActivity;
import cn.sollelor.location.ui.activity.LoginSmsActivity.LoginSmsCallback;
import cn.sollelor.location.ui.activity.LoginSuccessCallback;
import androidx.appcompat.app.AppCompatDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResultTask implements Runnable {
   public final int kind;
   public final Object owner;
   /**
    * JSONObject for kind 0, message String for kind 1.
    */
   public final Object data;
   public final QMUITipDialog dialog;

   @Override
   public final void run() {
      switch (kind) {
         case 0:
            LoginSmsCallback callback = (LoginSmsCallback) this.owner;
            JSONObject json = (JSONObject) this.data;
            QMUITipDialog loadingDialog = this.dialog;
            // The button is re-enabled before parsing, so it is usable again on both the success
            // and the error path.
            callback.activity.loginButton.setEnabled(true);
            LoginSmsActivity activity = callback.activity;
            PreferenceStore store = new PreferenceStore(activity);

            // A missing or mistyped key throws JSONException: the friend fetch never starts, the
            // user is left logged out and the failure is shown as for a refused login.
            try {
               // is_login is written first, so a failure on a later key leaves it at "1" until the
               // catch writes "0"; fields stored before the failing key stay stored.
               store.putString("user", "is_login", "1");
               store.putLong("user", "uid", json.getLong("uid"));
               store.putString("user", "token", json.getString("token"));
               store.putString("user", "mobile", json.getString("mobile"));
               store.putString("user", "push_cid", json.getString("push_cid"));
               store.putString("user", "vip_expiration", json.getString("vip_expiration"));
               // The server time string is turned into a long by DateUtils.parseMillis before it
               // is stored.
               store.putLong("user", "friend_update_time", DateUtils.parseMillis(json.getString("friend_update_time")));
               // The friend fetch starts only after every field is stored, and this branch does
               // not dismiss the loading dialog on success.
               FriendListLoader.fetchFriends(activity, new LoginSuccessCallback(callback, loadingDialog));
            } catch (JSONException ex) {
               ex.printStackTrace();
               store.putString("user", "is_login", "0");
               // Called inline, so the button, dialog and toast updates happen within this same
               // run.
               new ErrorDismissTask(callback, loadingDialog, "服务器数据异常").run();
            }
            break;
         default:
            UserCloseCallback closeCallback = (UserCloseCallback) this.owner;
            AppCompatDialog closeDialog = this.dialog;
            String message = (String) this.data;
            Objects.requireNonNull(closeCallback);
            closeDialog.dismiss();
            Toast.makeText(closeCallback.activity, message, Toast.LENGTH_SHORT).show();
      }

   }

   public LoginResultTask(LoginSmsCallback owner, JSONObject data, QMUITipDialog message) {
      kind = 0;
      this.owner = owner;
      this.data = data;
      dialog = message;
   }

   public LoginResultTask(UserCloseCallback owner, QMUITipDialog dialog, String data) {
      kind = 1;
      this.owner = owner;
      this.dialog = dialog;
      this.data = data;
   }

}
