/*
 * Runnable that acts on a QMUI tip dialog when posted: kind 0 shows it and any other kind
 * dismisses it. DelayedTask posts kinds 1 and 2 to close its failure and share tips after 1.5 s.
 */
package app.listeners;

import android.app.Dialog;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public final class DialogRunnable implements Runnable {
   public final int kind;
   public final QMUITipDialog dialog;

   public DialogRunnable(QMUITipDialog dialog, int kind) {
      this.kind = kind;
      this.dialog = dialog;
   }

   @Override
   public final void run() {
      switch(kind) {
      case 0:
         Dialog dialog = this.dialog;
         dialog.show();
         break;
      case 1:
         this.dialog.dismiss();
         break;
      default:
         this.dialog.dismiss();
      }

   }
}
