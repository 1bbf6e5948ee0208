package app.listeners;

import app.nearby.MessageFragment;
import cn.sollelor.location.ui.activity.FriendAddActivity;
import cn.sollelor.location.ui.activity.FriendEditActivity;
import e.m_2;
import m5.j_2;

/**
 * Delayed dismiss of a dialog. Every kind value, unknown ones included, ends in dismiss, so a
 * wrong kind cannot leave the dialog showing.
 */
public final class DialogDismissTask implements Runnable {
   public final int kind;
   public final j_2 dialog;

   public DialogDismissTask(j_2 dialog, int kind) {
      this.kind = kind;
      this.dialog = dialog;
   }

   @Override
   public final void run() {
      switch(kind) {
      case 0:
         m_2 dialog = this.dialog;
         int addFlag = FriendAddActivity.DEFAULT_FLAG;
         dialog.dismiss();
         break;
      case 1:
         m_2 dialog2 = this.dialog;
         int editFlag = FriendEditActivity.DEFAULT_FLAG;
         dialog2.dismiss();
         break;
      default:
         m_2 dialog3 = this.dialog;
         int messageValue = MessageFragment.DEFAULT_VALUE;
         dialog3.dismiss();
      }

   }
}
