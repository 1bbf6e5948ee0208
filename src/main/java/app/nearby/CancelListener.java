/*
 * Dialog action that only dismisses its dialog; the profile screen's logout confirmation uses it
 * as the cancel button.
 */
package app.nearby;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class CancelListener implements QMUIDialogAction.ActionListener {
    public CancelListener(ProfileFragment.ProfileClickListener profileClickListener) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int position) {
        dialog.dismiss();
    }
}
