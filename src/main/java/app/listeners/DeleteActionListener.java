/*
 * Serves two delete flows, chosen by where the listener is registered. As a dialog action it sends
 * a friend-delete request for FriendEditActivity. As a list item click it asks for confirmation
 * before a message in MessageFragment is deleted. target is cast to the matching type in each
 * callback, so registering it with the wrong object fails with a ClassCastException.
 */
package app.listeners;

import android.view.View;

import http.HttpRequest;
import app.nearby.DeleteMessageListener;
import app.nearby.DismissListener;
import app.nearby.MessageFragment;
import app.adapter.SimpleListAdapter;

import cn.sollelor.location.ui.activity.FriendEditActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public final class DeleteActionListener implements QMUIDialogAction.ActionListener, SimpleListAdapter.ItemClickListener {
    private final Object target;

    public DeleteActionListener(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        FriendEditActivity activity = (FriendEditActivity) target;
        // The confirm dialog closes before the loading dialog appears. On success,
        // FriendDeleteCallback dismisses the loading dialog and removes the friend locally.
        dialog.dismiss();
        activity.loadingDialog.show();
        HttpRequest request = new HttpRequest(activity, "https://app.locator.example/app/api/friend/deleteFriend.php");
        request.addParam("friend_id", activity.friend.friendId);
        request.execute(new FriendDeleteCallback(activity));
    }

    @Override
    public void onItemClick(View view, int position) {
        MessageFragment fragment = (MessageFragment) target;
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(fragment.getContext());
        builder.setMessage("是否删除这条消息，删除后将无法恢复！");
        builder.addAction(0, "取消", 1, DismissListener.DISMISS_OTHER);
        // The tapped position travels with DeleteMessageListener, so the delete action knows which
        // message it applies to.
        builder.addAction(0, "删除", 2, new DeleteMessageListener(fragment, position));
        builder.show();
    }
}
