package app.nearby;

import account.AccountCleaner;
import dialog.CustomDialog;
import dialog.DialogButton;

public class LogoutListener implements DialogButton.ClickHandler {
    public final ProfileFragment.ProfileClickListener owner;

    @Override
    public void onClick(CustomDialog dialog, int position) {
        dialog.dismiss();
        owner.fragment.userStore.setLogin(false);
        AccountCleaner.clear(owner.fragment.getContext());
    }

    public LogoutListener(ProfileFragment.ProfileClickListener profileClickListener) {
        this.owner = profileClickListener;
    }
}
