/*
 * Hosts the app's bottom-tab screen. Four tab views switch between four fragments that onCreate
 * creates and keeps in fields. selectTab hides the fragment recorded in currentFragment and then
 * shows or adds the chosen one. onCreate also prepares the database and settings helpers,
 * initialises push, shows the unread count and opens the map tab, then starts LocationService when
 * upload is enabled. onResume shows a permissions dialog while a stored flag allows it. The back
 * key returns to the map tab before leaving, and a location-permission result starts locating in
 * the map fragment.
 */
package cn.sollelor.location.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import settings.LocationSettings;

import base.BaseActivity;

import cn.sollelor.location.R;
import cn.sollelor.location.service.LocationService;

import com.igexin.sdk.PushManager;

import app.nearby.LocationMapFragment;
import app.nearby.MessageFragment;
import app.nearby.NearbyFragment;
import app.nearby.ProfileFragment;

import app.listeners.ClickDispatcher;
import app.listeners.ClickHandler;
import app.listeners.MultiActionClickListener;
import app.listeners.PermissionSettingsClickListener;
import app.listeners.ViewClickHandler;

import storage.DatabaseHelper;
import storage.PreferenceStore;

import theme.ThemeHelper;

import util.PermissionUtils;
import util.WindowInsetsHelper;

public class MainActivity extends BaseActivity {

    /**
     * Unread badge on the tab bar; updateUnreadBadge sets its text and visibility from the
     * database's unread count.
     */
    public TextView tvUnreadBadge;

    public DatabaseHelper dbHelper;
    /**
     * Settings wrapper. Its isUploadEnabled decides whether onCreate starts LocationService, and
     * its dbHelper holds the preference flag that onResume reads.
     */
    public LocationSettings configStore;

    public FragmentManager fragmentManager;
    public RelativeLayout tabMap, tabFriends, tabSettings, tabProfile;
    public ImageView iconMap, iconFriends, iconSettings, iconProfile;
    public TextView tvTabMap, tvTabFriends, tvTabSettings, tvTabProfile;

    /**
     * The field names do not match the fragment types: mapFragment holds a NearbyFragment,
     * friendsFragment a LocationMapFragment and settingsFragment a MessageFragment.
     * onRequestPermissionsResult depends on friendsFragment being the LocationMapFragment.
     */
    public Fragment mapFragment, friendsFragment, settingsFragment, profileFragment;
    /**
     * The fragment that selectTab last made visible. It is null until the first selectTab call,
     * and it is the one hidden on the next switch.
     */
    public Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tab fragments below are created anew on every start, so the saved state is not
        // handed on: the framework would restore the old ones beside them.
        super.onCreate(null);
        setContentView(R.layout.main_activity);

        WindowInsetsHelper.setupStatusBar(this);
        new PreferenceStore(this);
        dbHelper = new DatabaseHelper(this);
        configStore = new LocationSettings(this);

        PushManager.getInstance().initialize(this);

        tvUnreadBadge = findViewById(R.id.tv_unread_badge);
        fragmentManager = getSupportFragmentManager();

        // 缓存 Fragment 实例
        mapFragment = new NearbyFragment();
        friendsFragment = new LocationMapFragment(this);
        settingsFragment = new MessageFragment(this);
        profileFragment = new ProfileFragment();

        tabMap = findViewById(R.id.tab_map);
        tabFriends = findViewById(R.id.tab_friends);
        tabSettings = findViewById(R.id.tab_settings);
        tabProfile = findViewById(R.id.tab_profile);

        iconMap = findViewById(R.id.icon_map);
        iconFriends = findViewById(R.id.icon_friends);
        iconSettings = findViewById(R.id.icon_settings);
        iconProfile = findViewById(R.id.icon_profile);
        tvTabMap = findViewById(R.id.tv_tab_map);
        tvTabFriends = findViewById(R.id.tv_tab_friends);
        tvTabSettings = findViewById(R.id.tv_tab_settings);
        tvTabProfile = findViewById(R.id.tv_tab_profile);
        tvUnreadBadge = findViewById(R.id.tv_unread_badge);

        // The listeners receive this activity. selectTab and updateUnreadBadge are public, so code
        // holding the activity can switch tabs or refresh the badge.
        tabMap.setOnClickListener(new ViewClickHandler(this, 3));
        tabFriends.setOnClickListener(new ClickDispatcher(this, 3));
        tabSettings.setOnClickListener(new MultiActionClickListener(this, 4));
        tabProfile.setOnClickListener(new ClickHandler(this, 3));

        updateUnreadBadge();
        // Opening the map tab here sets currentFragment, which onKeyDown compares against
        // mapFragment.
        selectTab(tabMap);

        // The location service starts here only when configStore.isUploadEnabled() returns true.
        if (configStore.isUploadEnabled()) {
            // The intent carries the action "start"; SettingAuthorizedActivity sends "change" to
            // the same service.
            Context context = getApplicationContext();
            Intent intent = new Intent(context, LocationService.class);
            intent.setAction("start");

            // From Android 8.0 (API 26) startForegroundService is used. The service must then call
            // startForeground within a few seconds, or the system stops it with an error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Defaulting to true means the dialog appears when no value has been stored yet. The flag
        // is overwritten with "0" before the dialog opens, whatever the user then taps.
        boolean isPermissionsDialog = configStore.dbHelper.getBoolean("preference", "permissions_dialog", true);
        configStore.dbHelper.putString("preference", "permissions_dialog", "0");

        if (isPermissionsDialog) {
            // show() comes before setContentView on the window. AlertDialog installs its own
            // layout when first shown, so the permission layout set afterwards replaces it.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.show();
            // The dialog is not cancelable, so the back key and outside taps leave it open; its
            // two buttons are the way to close it.
            alertDialog.setCancelable(false);
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setContentView(R.layout.permission_settings_dialog);
                window.setGravity(Gravity.CENTER);
                // A transparent background lets the custom layout draw its own shape. The width
                // fills the screen. Assigning flags outright leaves FLAG_DIM_BEHIND as the only
                // flag, and the content behind is dimmed by half (0.5).
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                lp.dimAmount = 0.5f;
                window.setAttributes(lp);
                // The cancel listener gets just the dialog, while the confirm listener gets both
                // the activity and the dialog.
                window.findViewById(R.id.tv_cancel).setOnClickListener(new MultiActionClickListener(alertDialog, 3));
                window.findViewById(R.id.tv_confirm).setOnClickListener(new PermissionSettingsClickListener(this, alertDialog));
            }
        }

    }

    /**
     * Resets all four icons to their inactive drawables and all four labels to textPrimary, then
     * highlights the tab whose id matches and picks its fragment. For example, tapping
     * tab_settings sets tab_message_active, colours that label with the theme's baseColorPrimary
     * and selects settingsFragment, a MessageFragment.
     */
    public final void selectTab(View selectedTab) {
        int textColor = getResources().getColor(R.color.textPrimary);
        int selectColor = ThemeHelper.getAttrColor(getTheme(), R.attr.baseColorPrimary);
        iconMap.setImageResource(R.drawable.tab_nearby);
        iconFriends.setImageResource(R.drawable.tab_friends);
        iconSettings.setImageResource(R.drawable.tab_message);
        iconProfile.setImageResource(R.drawable.tab_profile);
        tvTabMap.setTextColor(textColor);
        tvTabFriends.setTextColor(textColor);
        tvTabSettings.setTextColor(textColor);
        tvTabProfile.setTextColor(textColor);
        Fragment targetFragment = null;
        int id = selectedTab.getId();
        if (id == R.id.tab_map) {
            iconMap.setImageResource(R.drawable.tab_nearby_active);
            tvTabMap.setTextColor(selectColor);
            targetFragment = mapFragment;
        } else if (id == R.id.tab_friends) {
            iconFriends.setImageResource(R.drawable.tab_friends_active);
            tvTabFriends.setTextColor(selectColor);
            targetFragment = friendsFragment;
        } else if (id == R.id.tab_settings) {
            iconSettings.setImageResource(R.drawable.tab_message_active);
            tvTabSettings.setTextColor(selectColor);
            targetFragment = settingsFragment;
        } else if (id == R.id.tab_profile) {
            iconProfile.setImageResource(R.drawable.tab_profile_active);
            tvTabProfile.setTextColor(selectColor);
            targetFragment = profileFragment;
        }
        // The transaction is built on the activity's FragmentManager.
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        // Hiding rather than removing keeps the previous fragment's views and state for the next
        // visit.
        Fragment previousFragment = currentFragment;
        if (previousFragment != null) {
            transaction.hide(previousFragment);
        }
        // On the first visit to a tab, add puts its fragment into fragment_container. Later
        // visits only show the existing instance.
        if (targetFragment.isAdded()) {
            transaction.show(targetFragment);
        } else {
            transaction.add(R.id.fragment_container, targetFragment);
        }
        // currentFragment changes before the commit. commit() runs asynchronously and
        // does not allow state loss, so committing after state has been saved throws.
        currentFragment = targetFragment;
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a tab other than the map tab switches to the map tab and consumes the key. On
        // the map tab the default handling runs. Example: back from the profile tab lands on the
        // map tab, and a second back goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!currentFragment.equals(mapFragment)) { // 用 equals 比较，但 null 会崩溃
                selectTab(tabMap);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // SettingPermissionActivity reacts to the same request code, 1001. Locating starts only
        // when hasLocationPermission confirms the permission.
        if (requestCode == 1001) {
            if (PermissionUtils.hasLocationPermission(this, false)) {
                // The cast holds because onCreate stores a LocationMapFragment in friendsFragment.
                LocationMapFragment locationMapFragment = (LocationMapFragment) friendsFragment;
                locationMapFragment.startLocating();
            }
        }
    }

    /**
     * Caps the badge at two digits: 150 unread shows "99+" and 7 shows "7". A count of 0 or less
     * hides the badge with GONE, so it takes no space.
     */
    public void updateUnreadBadge() {

        int unreadCounter = dbHelper.getUnreadCount();

        if (unreadCounter > 99) {
            tvUnreadBadge.setText("99+");
            tvUnreadBadge.setVisibility(View.VISIBLE);
        } else if (unreadCounter > 0) {
            tvUnreadBadge.setText(String.valueOf(unreadCounter));
            tvUnreadBadge.setVisibility(View.VISIBLE);
        } else {
            tvUnreadBadge.setVisibility(View.GONE);
        }

    }

}
