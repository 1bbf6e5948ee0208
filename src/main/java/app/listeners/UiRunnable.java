/*
 * Runs one UI step picked by its type, usually posted through runOnUiThread once earlier work has
 * finished. The target is cast to whatever that step needs: a quick-login callback, a message
 * fragment, the splash activity, or a splash token callback. The splash branch decides between
 * opening the main screen and logging out.
 */
package app.listeners;

import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import cn.sollelor.location.ui.activity.LoginQuickActivity;
import cn.sollelor.location.ui.activity.MainActivity;
import cn.sollelor.location.ui.splash.SplashActivity;

import app.nearby.MessageFragment;
import app.account.AccountCleaner;

public final class UiRunnable implements Runnable {
    /**
     * 界面任务类型
     */
    public final int type;

    public final Object target;

    public UiRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                LoginQuickActivity.QuickLoginCallback callback = (LoginQuickActivity.QuickLoginCallback) target;
                // The long toast is centred on screen, and then gotoSmsLogin moves the same
                // activity to the SMS login flow.
                Toast toast = Toast.makeText(callback.activity,
                        "\u767b\u5f55\u5931\u8d25\uff0c\u4f7f\u7528\u77ed\u4fe1\u767b\u5f55", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                LoginQuickActivity.gotoSmsLogin(callback.activity);
                break;
            }
            case 1: {
                MessageFragment callback = (MessageFragment) target;
                // The list reloads before the unread badge refreshes.
                callback.loadMessages();
                callback.activity.updateUnreadBadge();
                break;
            }
            case 2: {
                SplashActivity activity = (SplashActivity) target;
                Intent intent = new Intent();
                // The saved session alone decides the route. A logged-in user gets MainActivity in
                // a cleared task with no animation, and anyone else goes through
                // AccountCleaner.logout.
                if (activity.session.isLoggedIn()) {
                    intent.setClass(activity, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                } else {
                    AccountCleaner.logout(activity);
                }
                break;
            }
            // Every type other than 0 to 2 lands here and opens the main screen from the splash activity.
            default: {
                // Here the target is the token callback, not the activity, so the splash activity
                // is read from its activity field.
                SplashActivity activity = ((SplashActivity.LoginTokenCallback) target).activity;
                activity.openMainScreen();
                break;
            }
        }
    }
}
