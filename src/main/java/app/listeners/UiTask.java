/*
 * Runs one UI step picked by its type for callbacks and screens in the login, authorization, VIP
 * and splash flows. The target is cast per type, to the callback or activity that posted it. Most
 * branches show a message or change views. The splash branch instead blocks its thread until a
 * minimum display time has passed, and then posts UiRunnable type 2 to the UI thread to choose the
 * next screen. That branch must not run on the UI thread, because its sleep would freeze the
 * interface.
 */
package app.listeners;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.sollelor.location.ui.activity.LoginQuickActivity;
import cn.sollelor.location.ui.activity.SettingAuthorizedActivity;
import cn.sollelor.location.ui.splash.SplashActivity;

import util.ToastUtils;

import java.util.Calendar;

public final class UiTask implements Runnable {
    /**
     * 界面任务类型
     */
    public final int type;
    public final Object target;

    public UiTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // LoginCallback.onFailure posts this branch, which shows the same centred long
                // toast and SMS-login switch that UiRunnable type 0 does for the quick-login
                // callback.
                LoginCallback callback = (LoginCallback) target;
                Toast toast = Toast.makeText(callback.activity,
                        "\u767b\u5f55\u5931\u8d25\uff0c\u4f7f\u7528\u77ed\u4fe1\u767b\u5f55", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                LoginQuickActivity.gotoSmsLogin(callback.activity);
                break;
            }
            case 1: {
                RequestShareLoadCallback callback = (RequestShareLoadCallback) target;
                // On success the status layout replaces the sender layout, and the status text is
                // set.
                callback.activity.layoutStatus.setVisibility(View.VISIBLE);
                callback.activity.layoutSender.setVisibility(View.GONE);
                callback.activity.tvStatus.setText("\u6388\u6743\u6210\u529f");
                break;
            }
            case 2: {
                SettingAuthorizedActivity activity = ((AuthorizedUsersCallback) target).activity;
                // The ToastUtils message is built with 1500 and with listAuthorized passed as its
                // view.
                ToastUtils.make(activity, "\u83b7\u53d6\u5931\u8d25", 1500, activity.listAuthorized).show();
                break;
            }
            case 3: {
                VipHolder callback = (VipHolder) target;
                // The toast uses the application context so it can still show after finish closes
                // the VIP activity.
                Toast toast = Toast.makeText(callback.activity.getApplicationContext(), "\u52a0\u8f7d\u5931\u8d25\uff01", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                callback.activity.finish();
                break;
            }
            case 4: {
                SplashActivity activity = (SplashActivity) target;
                // 启动页至少停留 1500 毫秒
                Calendar now = Calendar.getInstance();
                // Blocks this thread in 100 ms steps until at least 1500 ms have passed since
                // calendar.
                while (Math.abs(now.getTimeInMillis() - activity.calendar.getTimeInMillis()) < 1500L) {
                    now = Calendar.getInstance();
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Once the wait is over, the routing step is handed to the UI thread as UiRunnable
                // type 2.
                activity.runOnUiThread(new UiRunnable(activity, 2));
                break;
            }
            default: {
                // Every type other than 0 to 4 expects a token callback and opens the main screen
                // through its splash activity.
                SplashActivity activity = ((SplashActivity.LoginTokenCallback) target).activity;
                activity.openMainScreen();
                break;
            }
        }
    }
}
