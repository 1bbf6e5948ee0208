/*
 * Runnable that carries an owner, an argument and a kind, and on run casts both to the types that
 * kind expects. Kind 0 closes a friend-add dialog and finishes that activity. Kinds 1 and 2 show a
 * message in a tip dialog that a DialogRunnable dismisses 1.5 s later. Kind 3 shows a toast
 * through ToastUtils on the authorized-list screen. Any other kind shows a centred short toast and
 * finishes the VIP activity. Wrong owner or argument types throw ClassCastException when the task
 * runs.
 */
package app.listeners;

import android.view.Gravity;
import android.widget.Toast;

import util.ToastUtils;
import cn.sollelor.location.ui.activity.SettingAuthorizedActivity.AuthorizedToggleListener.AuthorizedItemCallback;
import cn.sollelor.location.ui.activity.SettingAuthorizedActivity;
import androidx.appcompat.app.AppCompatDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.Objects;

public final class DelayedTask implements Runnable {
    /**
     * Chooses the branch in run; any value other than 0 to 3 falls to the VIP branch.
     */
    public final int kind;
    public final Object owner;
    public final Object arg;

    public DelayedTask(Object owner, Object arg, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FriendAddCallback addCallback = (FriendAddCallback) this.owner;
                // MainUiTask kind 0 posts this branch 2 s after showing its success dialog,
                // passing that dialog as the argument.
                AppCompatDialog addDialog = (QMUITipDialog) this.arg;
                Objects.requireNonNull(addCallback);
                addDialog.dismiss();
                addCallback.activity.finish();
                break;
            case 1:
                FriendUpdateCallback updateCallback = (FriendUpdateCallback) this.owner;
                String updateMessage = (String) this.arg;
                // The loading dialog is closed before the failure tip is built, so the two are not
                // shown together.
                updateCallback.activity.loadingDialog.dismiss();
                QMUITipDialog.Builder updateBuilder = new QMUITipDialog.Builder(updateCallback.activity);
                updateBuilder.setTipWord(updateMessage);
                updateBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
                QMUITipDialog updateDialog = updateBuilder.create();
                updateDialog.show();
                // DialogRunnable kind 1 dismisses the tip; posting on nameView runs it on the UI
                // thread after 1.5 s.
                updateCallback.activity.nameView.postDelayed(new DialogRunnable(updateDialog, 1), 1500L);
                break;
            case 2:
                RequestShareLoadCallback shareCallback = (RequestShareLoadCallback) this.owner;
                String shareMessage = (String) this.arg;
                QMUITipDialog.Builder shareBuilder = new QMUITipDialog.Builder(shareCallback.activity);
                shareBuilder.setTipWord(shareMessage);
                QMUITipDialog dialog = shareBuilder.create();
                dialog.show();
                shareCallback.activity.btnRespond.postDelayed(new DialogRunnable(dialog, 2), 1500L);
                break;
            case 3:
                AuthorizedItemCallback itemCallback = (AuthorizedItemCallback) this.owner;
                String authorizedMessage = (String) this.arg;
                SettingAuthorizedActivity authorizedActivity = itemCallback.listener.activity;
                // ToastUtils.make receives a duration of 1500 and the listAuthorized view.
                ToastUtils.make(authorizedActivity, authorizedMessage, 1500, authorizedActivity.listAuthorized).show();
                break;
            default:
                VipHolder goodsCallback = (VipHolder) this.owner;
                String goodsMessage = (String) this.arg;
                // The application context keeps the toast independent of the activity that is
                // finished right after.
                Toast toast = Toast.makeText(goodsCallback.activity.getApplicationContext(), goodsMessage, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                goodsCallback.activity.finish();
        }

    }
}
