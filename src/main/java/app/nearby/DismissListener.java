/*
 * Reusable dialog action that dismisses its dialog; DISMISS and DISMISS_OTHER are shared instances
 * with codes 0 and 1, and every code ends in the same dismiss call.
 */
package app.nearby;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public final class DismissListener implements QMUIDialogAction.ActionListener {
    public static final DismissListener DISMISS = new DismissListener(0);
    public static final DismissListener DISMISS_OTHER = new DismissListener(1);

    /**
     * Chooses the switch branch in onClick; any value other than 0 takes the default branch.
     */
    public final int action;

    public DismissListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(QMUIDialog dialog, int position) {
        switch (action) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }
}
