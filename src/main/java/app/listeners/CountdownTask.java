/*
 * Runs the 60-second resend countdown for the SMS code button. Each run counts one second, posts
 * the new label through CountdownTextUpdater and reschedules itself one second later on the same
 * Handler. At 60 it restores the label and clears sendCodeLocked, and re-enables the button only
 * if a phone number is typed.
 */
package app.listeners;

import android.os.Handler;

import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.LoginSmsActivity;

public class CountdownTask implements Runnable {
   public final LoginSmsActivity activity;
   public final Handler handler;
   public int elapsed;

   @Override
   public void run() {
      this.elapsed++;
      // The first run gives 59 and the 60th gives 0, which ends the rescheduling.
      int remaining = 60 - this.elapsed;
      if (remaining <= 0) {
         if (this.activity.phoneInput.getText().length() > 0) {
            this.activity.sendCodeView.setEnabled(true);
            LoginSmsActivity loginActivity = this.activity;
            loginActivity.sendCodeView.setTextColor(loginActivity.getColor(R.color.button_normal));
         }

         this.activity.sendCodeView.setText("获取验证码");
         this.activity.sendCodeLocked = false;
      } else {
         this.activity.sendCodeView.post(new CountdownTextUpdater(this, remaining));
         this.handler.postDelayed(this, 1000L);
      }

   }

   public CountdownTask(LoginSmsActivity activity, Handler handler) {
      this.activity = activity;
      this.handler = handler;
      this.elapsed = 0;
   }
}
