/*
 * Runnable posted with a delay to close a QMUI tip dialog. Every kind runs the same dismiss(), so
 * the kind value does not change the result. ClickDispatcher uses kind 2 to close the
 * empty-messages notice 1.5 s after showing it.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public final class DialogDismissTask implements Runnable {
   public final int kind;
   public final QMUITipDialog dialog;

   public DialogDismissTask(QMUITipDialog dialog, int kind) {
      this.kind = kind;
      this.dialog = dialog;
   }

   @Override
   public final void run() {
      switch(kind) {
      case 0:
         AppCompatDialog dialog = this.dialog;
         dialog.dismiss();
         break;
      case 1:
         AppCompatDialog dialog2 = this.dialog;
         dialog2.dismiss();
         break;
      default:
         AppCompatDialog dialog3 = this.dialog;
         dialog3.dismiss();
      }

   }
}
