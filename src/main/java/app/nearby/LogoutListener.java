/*
 * Confirm action for logging out: it closes the dialog, clears the logged-in flag in the profile
 * fragment's user store, then passes the fragment's context to AccountCleaner.logout.
 */
package app.nearby;

import app.account.AccountCleaner;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class LogoutListener implements QMUIDialogAction.ActionListener {
    public final ProfileFragment.ProfileClickListener owner;

    @Override
    public void onClick(QMUIDialog dialog, int position) {
        dialog.dismiss();
        owner.fragment.userStore.setLoggedIn(false);
        AccountCleaner.logout(owner.fragment.getContext());
    }

    public LogoutListener(ProfileFragment.ProfileClickListener profileClickListener) {
        this.owner = profileClickListener;
    }
}
