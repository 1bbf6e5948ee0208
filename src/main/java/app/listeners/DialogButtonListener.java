/*
 * Click listener that closes an AlertDialog: kind 0 calls cancel(), which also fires the dialog's
 * cancel listener, and any other kind calls dismiss(), which does not.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
   public final int kind;
   public final AlertDialog dialog;

   public DialogButtonListener(AlertDialog dialog, int kind) {
      this.kind = kind;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View target) {
      switch(kind) {
      case 0:
         AlertDialog dialog = this.dialog;
         dialog.cancel();
         break;
      default:
         AlertDialog dialog2 = this.dialog;
         dialog2.dismiss();
      }
   }
}
