package app.listeners;

import android.view.View;

import app.nearby.LocationMapFragment;
import app.nearby.NearbyFragment;
import app.adapter.SimpleListAdapter;

import cn.sollelor.location.ui.activity.MainActivity;
import cn.sollelor.location.ui.activity.SettingAuthorizedActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * As a dialog action, turns the upload switch in SettingAuthorizedActivity back on after the
 * user cancels the "close?" dialog. As an item click listener, shows the tapped friend of
 * NearbyFragment on the map and switches to that tab.
 */
public final class AuthorizedCloseListener implements QMUIDialogAction.ActionListener, SimpleListAdapter.ItemClickListener {

    private final Object target;

    public AuthorizedCloseListener(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        SettingAuthorizedActivity activity = (SettingAuthorizedActivity) target;
        // Cancel means uploading continues, so the switch the user turned off is set back on.
        activity.switchUpload.setChecked(true);
        dialog.dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {
        NearbyFragment fragment = (NearbyFragment) target;
        MainActivity main = fragment.activity;
        // "uid" is stored as a boxed Long; a missing key throws NullPointerException on unboxing.
        long uid = (long) fragment.items.get(position).get("uid");
        ((LocationMapFragment) main.friendsFragment).showUser(uid);
        main.selectTab(main.tabFriends);
    }
}
