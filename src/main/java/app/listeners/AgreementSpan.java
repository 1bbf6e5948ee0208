/*
 * Clickable text span for the login screen that opens the agreement page in WebActivity and draws
 * itself in a fixed colour without an underline.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.sollelor.location.ui.activity.LoginSmsActivity;
import cn.sollelor.location.ui.activity.WebActivity;

public class AgreementSpan extends ClickableSpan {
   public final LoginSmsActivity activity;

   public AgreementSpan(LoginSmsActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      Intent intent = new Intent(this.activity, WebActivity.class);
      // The page address is handed over under the "url" extra key.
      intent.putExtra("url", "https://app.vendor.example/doc/locator/agreement.html");
      this.activity.startActivity(intent);
   }

   @Override
   public void updateDrawState(TextPaint paint) {
      super.updateDrawState(paint);
      // The colour and underline are set after the superclass applies its default link style, so
      // these values replace that style.
      paint.setColor(-16657671);
      paint.setUnderlineText(false);
   }
}
