/*
 * Routes three kinds of callbacks to the screen object it was built with. The interface method
 * that fires decides how target is cast, and only onItemClick reads action. On the message path,
 * the row is marked read in memory, in the database and on its badge before any screen opens, so a
 * message counts as read even when its click type leads nowhere.
 */
package app.listeners;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.nearby.MessageFragment;
import app.nearby.NearbyFragment;
import app.adapter.SimpleListAdapter;

import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.AuthorizedManageActivity;
import cn.sollelor.location.ui.activity.FriendEditActivity;
import cn.sollelor.location.ui.activity.FriendTrackActivity;
import cn.sollelor.location.ui.activity.RequestShareActivity;
import cn.sollelor.location.ui.activity.SettingAuthorizedActivity;
import cn.sollelor.location.ui.activity.WebActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Handles click actions using the same outer-target pattern as {@link MultiActionClickListener}.
 *   As a dialog action: saves the upload setting in SettingAuthorizedActivity when the
 *              authorized-close dialog is accepted.
 *   As an item click listener: action 2 opens the edit page of a friend in NearbyFragment,
 *              otherwise a message in MessageFragment is marked read and its target opened.
 *   As a map-loaded callback: fits the map of FriendTrackActivity to the track.
 */
public final class MessageClickListener implements BaiduMap.OnMapLoadedCallback, QMUIDialogAction.ActionListener, SimpleListAdapter.ItemClickListener {

    /**
     * Read only in onItemClick. A value of 2 takes the friend-list path. Any other value, such as
     * the 1 passed by MultiActionClickListener for the close dialog, takes the message path.
     */
    private final int action;
    private final Object target;

    public MessageClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        // Reached when the user confirms turning the upload switch off, so saveUploadSetting runs
        // while the switch is still unchecked.
        SettingAuthorizedActivity activity = (SettingAuthorizedActivity) target;
        activity.saveUploadSetting();
        dialog.dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (action) {
            case 2:
                NearbyFragment current = (NearbyFragment) target;
                Intent intent = new Intent(current.getContext(), FriendEditActivity.class);
                // "uid" is unboxed to a long, so each NearbyFragment row map must hold a Long
                // under that key.
                intent.putExtra("friendId", (long) current.items.get(position).get("uid"));
                current.startActivity(intent);
                return;
            default:
                MessageFragment fragment = (MessageFragment) target;
                // The message is marked read in the list data, in the message table and by hiding
                // the tapped view's badge. Then the main activity updates its unread badge, so the
                // list and the tab badge agree.
                fragment.messages.get(position).put("read", true);
                SQLiteDatabase writableDatabase = fragment.dbHelper.openHelper.getWritableDatabase();
                writableDatabase.execSQL("UPDATE message SET msg_read = 1 WHERE msg_id = ?",
                        new Object[]{(Long) fragment.messages.get(position).get("id")});
                view.findViewById(R.id.badge).setVisibility(View.GONE);
                fragment.activity.updateUnreadBadge();

                String actionStr = (String) fragment.messages.get(position).get("click_type");
                String value = (String) fragment.messages.get(position).get("click_param");
                Intent itt = new Intent();
                // click_type picks the screen to open and click_param supplies its argument. Any
                // type other than the three cases below opens nothing.
                switch (actionStr) {
                    case "activity":
                        // Only the "authorizedManage" parameter has a matching screen; any other
                        // activity name is ignored after the message is marked read.
                        if (!value.equals("authorizedManage")) {
                            return;
                        }
                        itt.setClass(fragment.getContext(), AuthorizedManageActivity.class);
                        fragment.startActivity(itt);
                        return;
                    case "url":
                        itt.setClass(fragment.getContext(), WebActivity.class);
                        itt.putExtra("url", value);
                        fragment.startActivity(itt);
                        return;
                    case "request_share": {
                        itt.setClass(fragment.getContext(), RequestShareActivity.class);
                        // The share request id is passed on as the raw click_param string.
                        itt.putExtra("request_id", value);
                        fragment.startActivity(itt);
                        return;
                    }
                }
        }
    }

    @Override
    public void onMapLoaded() {
        // Runs once the map has finished loading. autoFit is set to true before the track is
        // fitted to the map.
        FriendTrackActivity activity = (FriendTrackActivity) target;
        activity.autoFit = true;
        activity.fitMapToTrack();
    }
}
