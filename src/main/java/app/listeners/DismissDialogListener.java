/*
 * A dialog action that only dismisses the dialog it belongs to. The FriendEditActivity given to
 * the constructor is not stored.
 */
package app.listeners;

import cn.sollelor.location.ui.activity.FriendEditActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class DismissDialogListener implements QMUIDialogAction.ActionListener {
    public DismissDialogListener(FriendEditActivity activity) {}
    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
