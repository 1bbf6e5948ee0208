/*
 * Confirm action for FriendEditActivity's nickname dialog. It copies the typed text into nameView
 * and then closes the dialog.
 */
package app.listeners;

import cn.sollelor.location.ui.activity.FriendEditActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class EditNameConfirmListener implements QMUIDialogAction.ActionListener {

    private final FriendEditActivity activity;
    private final QMUIDialog.EditTextDialogBuilder input;

    public EditNameConfirmListener(FriendEditActivity activity, QMUIDialog.EditTextDialogBuilder input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        CharSequence nickname = input.getEditText().getText();
        // If the input is null or empty, nameView shows the name from activity.friend again
        // instead of being cleared.
        if (nickname == null || nickname.length() <= 0) {
            this.activity.nameView.setText(activity.friend.getName());
        } else {
            this.activity.nameView.setText(nickname);
        }
        dialog.dismiss();
    }
}
