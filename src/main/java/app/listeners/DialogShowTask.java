/*
 * Runnable holding a QMUI tip dialog that kind 0 shows and every other kind dismisses, whatever
 * the class name says. UiUpdateTask posts kinds 1 and 3 to close friend-add and friend-delete tips
 * after 2 s and 1.5 s. ClickDispatcher posts kind 4 to close the messages-cleared notice.
 */
package app.listeners;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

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
                dialog.show();
                break;
            case 1:
                this.target.dismiss();
                break;
            case 2:
                AppCompatDialog dialog2 = this.target;
                dialog2.dismiss();
                break;
            case 3:
                this.target.dismiss();
                break;
            default:
                AppCompatDialog dialog3 = this.target;
                dialog3.dismiss();
        }
    }
}
