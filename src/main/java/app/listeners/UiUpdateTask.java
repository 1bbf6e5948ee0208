/*
 * Runnable for UI updates after background replies, with the target and argument types fixed by
 * kind. Kind 0 swaps the friend-add loading dialog for a message tip closed 2 s later, and kind 1
 * does the same for a failed friend delete, closed after 1.5 s. Kind 2 shows the share sender's
 * text and kind 3 wipes local account data after the account is closed. Any other kind adds a
 * goods view to the VIP screen.
 */
package app.listeners;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.account.AccountCleaner;
import storage.PreferenceStore;
import cn.sollelor.location.ui.activity.UserCloseActivity;
import androidx.appcompat.app.AppCompatDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.Objects;

public final class UiUpdateTask implements Runnable {
   public final int kind;
   public final Object target;
   /**
    * Message String for kinds 0 to 2, the loading dialog for kind 3 and a View for every other
    * kind.
    */
   public final Object arg;

   public UiUpdateTask(Object target, Object data, int kind) {
      this.kind = kind;
      this.target = target;
      this.arg = data;
   }

   @Override
   public final void run() {
      switch(kind) {
      case 0:
         FriendAddCallback addCallback = (FriendAddCallback)this.target;
         String addMessage = (String)this.arg;
         addCallback.activity.dialog.dismiss();
         QMUITipDialog.Builder addBuilder = new QMUITipDialog.Builder(addCallback.activity);
         addBuilder.setTipWord(addMessage);
         QMUITipDialog addDialog = addBuilder.create();
         addDialog.show();
         // DialogShowTask kind 1 dismisses the tip rather than showing it.
         addCallback.activity.contactButton.postDelayed(new DialogShowTask(addDialog, 1), 2000L);
         break;
      case 1:
         FriendDeleteCallback deleteCallback = (FriendDeleteCallback)this.target;
         String deleteMessage = (String)this.arg;
         deleteCallback.activity.loadingDialog.dismiss();
         QMUITipDialog.Builder deleteBuilder = new QMUITipDialog.Builder(deleteCallback.activity);
         deleteBuilder.setTipWord(deleteMessage);
         deleteBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
         QMUITipDialog deleteDialog = deleteBuilder.create();
         deleteDialog.show();
         deleteCallback.activity.nameView.postDelayed(new DialogShowTask(deleteDialog, 3), 1500L);
         break;
      case 2:
         RequestShareSendCallback shareCallback = (RequestShareSendCallback)this.target;
         String shareMessage = (String)this.arg;
         // The status layout is taken out of the layout (GONE) while the sender layout appears
         // with the message as its text.
         shareCallback.activity.layoutStatus.setVisibility(View.GONE);
         shareCallback.activity.layoutSender.setVisibility(View.VISIBLE);
         shareCallback.activity.tvSender.setText(shareMessage);
         break;
      case 3:
         UserCloseCallback closeCallback = (UserCloseCallback)this.target;
         AppCompatDialog closeDialog = (QMUITipDialog)this.arg;
         Objects.requireNonNull(closeCallback);
         closeDialog.dismiss();
         UserCloseActivity closeActivity = closeCallback.activity;
         // The user, friend, message and preference tables are emptied on a database opened
         // through PreferenceStore. The two sqlite_sequence updates restart AUTOINCREMENT
         // numbering for user and preference, so the next inserted user row gets id 1 again.
         SQLiteDatabase db = (new PreferenceStore(closeActivity)).getWritableDatabase();
         db.execSQL("DELETE FROM user");
         db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name = 'user'");
         db.execSQL("DELETE FROM friend");
         db.execSQL("DELETE FROM message");
         db.execSQL("DELETE FROM preference");
         db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name = 'preference'");
         // The database is closed before AccountCleaner runs, so this branch holds no open handle
         // during that cleanup.
         db.close();
         AccountCleaner.clearAccount(closeCallback.activity);
         break;
      default:
         VipHolder goodsCallback = (VipHolder)this.target;
         View goodsView = (View)this.arg;
         // Views are appended, so repeated calls add goods in call order.
         goodsCallback.activity.layoutGoods.addView(goodsView);
      }

   }
}
