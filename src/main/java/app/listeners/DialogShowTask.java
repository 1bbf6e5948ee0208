package app.listeners;

import android.app.Dialog;

import app.nearby.MessageFragment;
import cn.sollelor.location.ui.activity.FriendAddActivity;
import cn.sollelor.location.ui.activity.FriendEditActivity;
import androidx.appcompat.app.AppCompatDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Runnable posted with a delay to show or dismiss a dialog. Only kind 0 shows it; kinds 1 to 4 and
 * any other value dismiss it, so an unknown kind never throws.
 */
public final class DialogShowTask implements Runnable {
    public final int kind;
    public final QMUITipDialog target;

    public DialogShowTask(QMUITipDialog target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Dialog dialog = this.target;
                int addFlag = FriendAddActivity.DEFAULT_FLAG;
                dialog.show();
                break;
            case 1:
                this.target.dismiss();
                break;
            case 2:
                AppCompatDialog dialog2 = this.target;
                int editFlag = FriendEditActivity.DEFAULT_FLAG;
                dialog2.dismiss();
                break;
            case 3:
                this.target.dismiss();
                break;
            default:
                AppCompatDialog dialog3 = this.target;
                int messageValue = MessageFragment.DEFAULT_VALUE;
                dialog3.dismiss();
        }
    }
}
