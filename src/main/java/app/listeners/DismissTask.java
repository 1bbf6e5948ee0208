/*
 * Closes a QMUI tip dialog when run, for posting with a delay. The type is stored and switched on,
 * but both branches only dismiss the dialog.
 */
package app.listeners;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 延时执行
 */
public final class DismissTask implements Runnable {
    /**
     * 执行的任务类型
     */
    public final int type;

    public final QMUITipDialog dialog;

    public DismissTask(QMUITipDialog loadingDialog, int type) {
        this.type = type;
        this.dialog = loadingDialog;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
