/*
 * Handles view clicks for friend, login, settings and map screens, choosing the action by the
 * integer type given at construction and casting the stored target to match. The add-friend branch
 * checks the typed number. A valid number sends a request and leaves the outcome to
 * FriendAddCallback. Empty or malformed input shows a QMUI tip dialog instead, and a delayed task
 * later dismisses it. The other branches mostly open another screen, passing values as intent
 * extras.
 */
package app.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import cn.sollelor.location.ui.activity.FriendAddActivity;
import cn.sollelor.location.ui.activity.FriendAvatarChooseActivity;
import cn.sollelor.location.ui.activity.FriendEditActivity;
import cn.sollelor.location.ui.activity.FriendTrackActivity;
import cn.sollelor.location.ui.activity.LoginQuickActivity;
import cn.sollelor.location.ui.activity.LoginSmsActivity;
import cn.sollelor.location.ui.activity.MainActivity;
import cn.sollelor.location.ui.activity.SettingPermissionActivity;
import cn.sollelor.location.ui.activity.UserCloseActivity;
import cn.sollelor.location.ui.activity.WebActivity;

import app.nearby.LocationMapFragment;
import http.HttpRequest;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.regex.Pattern;

public final class ViewClickHandler implements View.OnClickListener {
    /**
     * 点击类型
     */
    public final int type;

    public final Object target;

    public ViewClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                FriendAddActivity activity = (FriendAddActivity) target;
                String mobile = activity.phoneInput.getText().toString();
                TextView anchor;
                Runnable runnable;
                long delay;
                // Empty input shows one tip for 1500 ms, and a malformed number shows another for
                // 2000 ms. Both paths fill anchor, runnable and delay for the single postDelayed
                // call below.
                if (mobile.length() == 0) {
                    QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
                    builder.setTipWord("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                    QMUITipDialog dialog = builder.create();
                    // Showing is posted through runOnUiThread. Dismissal is posted on
                    // contactButton, so it also runs on the UI thread once the delay has passed.
                    activity.runOnUiThread(new DialogShowTask(dialog, 0));
                    anchor = activity.contactButton;
                    runnable = new DialogDismissTask(dialog, 0);
                    delay = 1500L;
                } else {
                    // A number passes only with exactly 11 digits, a leading 1 and a second digit
                    // of 3, 5, 6, 7, 8 or 9. For example 13800138000 passes, 12345678901 fails on
                    // its second digit, and a 10-digit number fails on length.
                    if (Pattern.compile("^[1][356789][0-9]{9}$").matcher(mobile).matches()) {
                        activity.dialog.show();
                        HttpRequest request = new HttpRequest(activity, "https://service.example/api/friend/addMobile.php");
                        request.addParam("mobile", mobile);
                        request.send(new FriendAddCallback(activity));
                        // Returning here skips the delayed dismissal, because no tip dialog was
                        // created on this path.
                        return;
                    }
                    QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
                    builder.setTipWord("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                    QMUITipDialog dialog = builder.create();
                    activity.runOnUiThread(new DialogRunnable(dialog, 0));
                    anchor = activity.contactButton;
                    runnable = new DismissTask(dialog, 0);
                    delay = 2000L;
                }
                anchor.postDelayed(runnable, delay);
                break;
            }
            case 1: {
                FriendEditActivity activity = (FriendEditActivity) target;
                Intent intent = new Intent(activity, FriendAvatarChooseActivity.class);
                // The current avatar tag goes to the chooser, and request code 1 identifies the
                // chooser's reply in the activity's result handler.
                intent.putExtra("avatar", (String) activity.avatarView.getTag());
                activity.startActivityForResult(intent, 1);
                break;
            }
            case 2: {
                LoginQuickActivity activity = (LoginQuickActivity) target;
                Intent intent = new Intent(activity, LoginSmsActivity.class);
                // The quick-login screen starts the SMS screen with no animation and then finishes
                // itself, so it does not remain behind it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
                activity.finish();
                break;
            }
            case 3:
                ((MainActivity) target).selectTab(view);
                break;
            case 4: {
                SettingPermissionActivity activity = (SettingPermissionActivity) target;
                // The device brand and OS release are concatenated as they are into the help
                // page's query string.
                String brand = Build.BRAND;
                String osVersion = Build.VERSION.RELEASE;
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url",
                        "https://service.example/help/backgroundActivity.php?brand=" + brand + "&osVer=" + osVersion);
                activity.startActivity(intent);
                break;
            }
            case 5:
                ((UserCloseActivity) target).finish();
                break;
            default: {
                LocationMapFragment fragment = (LocationMapFragment) target;
                Intent intent = new Intent(fragment.getContext(), FriendTrackActivity.class);
                // TextView.getText returns a CharSequence, so the friendName extra is stored as a
                // CharSequence and not as a String.
                intent.putExtra("friendId", fragment.state.userId);
                intent.putExtra("friendName", fragment.nameView.getText());
                fragment.startActivity(intent);
                break;
            }
        }
    }
}
