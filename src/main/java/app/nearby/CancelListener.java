package app.nearby;

import dialog.CustomDialog;
import dialog.DialogButton;

public class CancelListener implements DialogButton.ClickHandler {
    /**
     * The argument is ignored. Cancelling only closes the dialog.
     */
    public CancelListener(ProfileFragment.ProfileClickListener profileClickListener) {
    }

    @Override
    public void onClick(CustomDialog dialog, int position) {
        dialog.dismiss();
    }
}
