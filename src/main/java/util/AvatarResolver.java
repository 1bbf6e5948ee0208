/*
 * Turns avatar names into drawable ids and plain text into in-app web links.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.WebActivity;

public final class AvatarResolver {

    /** The drawable of an avatar name ("avatar_1" ... "avatar_6"); other names give avatar_0. */
    public static int getAvatarRes(Context context, String name) {
        // Only names with the avatar_ prefix are looked up. Null, other names and names with no
        // such drawable all end at id 0 and fall back to avatar_0.
        int id = name == null || !name.startsWith("avatar_") ? 0
                : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : R.drawable.avatar_0;
    }

    /** The text as a link that opens the url in WebActivity, underlined or not. */
    public static CharSequence createLink(final Context context, String text, final String url, final boolean underline) {
        SpannableString link = new SpannableString(text);
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // No new-task flag is added, so context should be an Activity.
                context.startActivity(new Intent(context, WebActivity.class).putExtra("url", url));
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(underline);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }
}
