package app.listeners;

import android.view.View;

import app.nearby.LocationMapFragment;
import app.nearby.NearbyFragment;
import app.ui.ItemListeners;

import cn.sollelor.location.ui.activity.MainActivity;
import cn.sollelor.location.ui.activity.SettingAuthorizedActivity;

/**
 * As a dialog action, turns the upload switch in SettingAuthorizedActivity back on after the
 * user cancels the "close?" dialog. As an item click listener, shows the tapped friend of
 * NearbyFragment on the map and switches to that tab.
 */
public final class AuthorizedCloseListener implements m5.d.a_2, ItemListeners.ItemClickListener {

    private final Object target;

    public AuthorizedCloseListener(Object target) {
        this.target = target;
    }

    @Override
    public void a(m5.b_2 dialog, int index) {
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
