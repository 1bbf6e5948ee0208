/*
 * Clickable span for the user-agreement phrase in a text. It is drawn in the app's link color with
 * no underline. A tap starts WebActivity with the agreement's title and page address as extras.
 */
package app.listeners;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import cn.sollelor.location.R;
import android.app.Activity;
import cn.sollelor.location.ui.activity.WebActivity;

public class UserAgreementSpan extends ClickableSpan {

    private final Activity activity;
    private final Window window;

    public UserAgreementSpan(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The default link styling from super is applied first, then replaced by the link color
        // with the underline removed.
        super.updateDrawState(ds);
        ds.setColor(activity.getColor(R.color.link));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The intent is built from the window's context but started through the activity.
        Intent intent = new Intent(window.getContext(), WebActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("url", "https://app.locator.example/doc/app/agreement.html");
        activity.startActivity(intent);
    }
}
