/*
 * Confirm action for deleting one message: it deletes the database row by id, removes the item
 * from the owning fragment's list, refreshes the list and unread badge, and closes the dialog.
 */
package app.nearby;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import storage.DatabaseHelper;

public class DeleteMessageListener implements QMUIDialogAction.ActionListener {
    public final MessageFragment owner;
    public final int position;

    @Override
    public void onClick(QMUIDialog dialog, int which) {
        DatabaseHelper dbHelper = owner.dbHelper;
        // The id is read from the list item before removal, so position must still point at the
        // same message when the dialog is confirmed.
        long id = (Long) owner.messages.get(position).get("id");
        SQLiteDatabase db = dbHelper.openHelper.getWritableDatabase();
        db.execSQL("DELETE FROM message WHERE msg_id = ?", new Object[]{id});
        owner.messages.remove(position);
        owner.adapter.notifyDataSetChanged();
        owner.activity.updateUnreadBadge();
        // Once the last message is gone, the empty placeholder replaces the list.
        if (owner.messages.size() == 0) {
            owner.emptyView.setVisibility(View.VISIBLE);
            owner.recyclerView.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }

    public DeleteMessageListener(MessageFragment messageFragment, int position) {
        this.owner = messageFragment;
        this.position = position;
    }
}
