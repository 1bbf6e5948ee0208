/*
 * Clickable span for the privacy-policy phrase in a text. It draws the phrase in the app's link
 * color without an underline. When tapped, it opens WebActivity with a page title and the policy
 * address as extras.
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

public class PrivacyPolicySpan extends ClickableSpan {

    private final Activity activity;
    private final Window window;

    public PrivacyPolicySpan(Activity activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the default link styling first, and the color and underline settings that
        // follow override it.
        super.updateDrawState(ds);

        ds.setColor(activity.getColor(R.color.link));
        ds.setUnderlineText(false); //去掉默认的下划线
    }

    @Override
    public void onClick(@NonNull View widget) {
        // The intent is built from the window's context but started through the activity.
        Intent intent = new Intent(window.getContext(), WebActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", "https://app.locator.example/doc/app/privacy.html");
        activity.startActivity(intent);
    }
}
