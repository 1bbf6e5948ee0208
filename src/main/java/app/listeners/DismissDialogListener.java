package app.listeners;

import cn.sollelor.location.ui.activity.FriendEditActivity;

public class DismissDialogListener implements m5.d.a_2 {
    /**
     * The activity argument is not kept; this action only closes the dialog.
     */
    public DismissDialogListener(FriendEditActivity activity) {}
    @Override
    public void a(m5.b_2 dialog, int index) {
        dialog.dismiss();
    }
}
