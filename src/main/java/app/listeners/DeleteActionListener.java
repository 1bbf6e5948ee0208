package app.listeners;

import android.view.View;

import app.http.HttpRequest;
import app.nearby.DeleteMessageListener;
import app.nearby.DismissListener;
import app.nearby.MessageFragment;
import app.ui.ItemListeners;

import cn.sollelor.location.ui.activity.FriendEditActivity;

/**
 * Two roles, chosen by target type. As a dialog action it deletes the friend in
 * FriendEditActivity; as an item click it asks before deleting a message in MessageFragment.
 */
public final class DeleteActionListener implements m5.d.a_2, ItemListeners.ItemClickListener {
    private final Object target;

    public DeleteActionListener(Object target) {
        this.target = target;
    }

    @Override
    public void a(m5.b_2 dialog, int index) {
        FriendEditActivity activity = (FriendEditActivity) target;
        dialog.dismiss();
        // The loading dialog stays up until FriendDeleteCallback dismisses it on success.
        activity.loadingDialog.show();
        HttpRequest request = new HttpRequest(activity, "https://app.locator.example/app/api/friend/deleteFriend.php");
        request.addParam("friend_id", activity.friend.friendId);
        request.execute(new FriendDeleteCallback(activity));
    }

    @Override
    public void onItemClick(View view, int position) {
        MessageFragment fragment = (MessageFragment) target;
        m5.b_2.d builder = new m5.b_2.d(fragment.getContext());
        // The message is removed by DeleteMessageListener with the same position, and only after
        // confirmation.
        builder.j = "是否删除这条消息，删除后将无法恢复！";
        builder.a(0, "取消", 1, DismissListener.DISMISS_OTHER);
        builder.a(0, "删除", 2, new DeleteMessageListener(fragment, position));
        builder.j();
    }
}
