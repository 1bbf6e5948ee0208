package app.listeners;

import cn.sollelor.location.ui.activity.FriendEditActivity;

/**
 * Confirm action of the rename dialog. It changes only the displayed name.
 */
public class EditNameConfirmListener implements m5.d.a_2 {

    private final FriendEditActivity activity;
    private final m5.b_2.a_2 input;

    public EditNameConfirmListener(FriendEditActivity activity, m5.b_2.a_2 input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void a(m5.b_2 dialog, int index) {
        CharSequence nickname = input.k.getText();
        // Empty or null input restores the stored nickname instead of leaving the name blank.
        if (nickname == null || nickname.length() <= 0) {
            this.activity.nameView.setText(activity.friend.nickname);
        } else {
            this.activity.nameView.setText(nickname);
        }
        dialog.dismiss();
    }
}
