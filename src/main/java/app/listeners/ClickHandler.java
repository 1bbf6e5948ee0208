/*
 * Turns view clicks into actions on several activities, choosing the action by the integer type
 * given at construction. The stored target is cast to the activity class that the type expects, so
 * a type paired with the wrong activity throws ClassCastException only when the view is clicked.
 * Most branches act only on local UI or start another screen. The friend-edit branch is the only
 * one that sends a network request.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.FriendAddActivity;
import cn.sollelor.location.ui.activity.FriendEditActivity;
import cn.sollelor.location.ui.activity.LocationTestActivity;
import cn.sollelor.location.ui.activity.MainActivity;
import cn.sollelor.location.ui.activity.SettingPermissionActivity;
import cn.sollelor.location.ui.activity.UserCloseActivity;
import cn.sollelor.location.ui.activity.UserVipActivity;

import http.HttpRequest;
import base.BaseActivity;

/**
 * Any type outside 0 to 5 falls through to the VIP agreement branch, so a wrong type still runs
 * code instead of being ignored.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * 点击类型
     */
    public final int type;
    public final Object target;

    /**
     * The constructor takes a BaseActivity but stores it as Object, and each switch branch narrows
     * it back with its own cast.
     */
    public ClickHandler(BaseActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                FriendAddActivity activity = (FriendAddActivity) target;
                // 从通讯录选择手机号
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("vnd.android.cursor.dir/phone_v2");
                // If no installed app answers the pick intent, the click does nothing; without
                // this check, startActivityForResult would throw ActivityNotFoundException.
                // Request code 1 lets the activity recognise the picked number in its result
                // handler.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(intent, 1);
                }
                break;
            }
            case 1: {
                FriendEditActivity activity = (FriendEditActivity) target;
                // The avatar view's tag must already hold a String, because equals is called on it
                // below.
                String avatar = (String) activity.avatarView.getTag();
                String nickname = activity.nameView.getText().toString();
                // If both the avatar and the name are unchanged, the screen closes with no
                // request. A change to either one sends both values, for example a new name with
                // the old avatar.
                if (avatar.equals(activity.friend.avatar) && nickname.equals(activity.friend.getName())) {
                    activity.finish();
                } else {
                    // The loading dialog is shown before the request goes out, and
                    // FriendUpdateCallback receives the new nickname and avatar together with the
                    // activity.
                    activity.loadingDialog.show();
                    HttpRequest request = new HttpRequest(activity, "https://service.example/api/friend/modifyFriendInfo.php");
                    request.addParam("friend_id", activity.friend.id);
                    request.addParam("nickname", nickname);
                    request.addParam("avatar", avatar);
                    request.send(new FriendUpdateCallback(activity, nickname, avatar));
                }
                break;
            }
            case 2:
                ((LocationTestActivity) target).locationClient.start();
                break;
            case 3:
                ((MainActivity) target).selectTab(view);
                break;
            case 4: {
                SettingPermissionActivity activity = (SettingPermissionActivity) target;
                Intent intent = new Intent();
                intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                // The package: URI names this app, so the system prompt asks to exempt this app
                // from battery optimization, and its result comes back through permissionLauncher.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.permissionLauncher.launch(intent, null);
                break;
            }
            case 5: {
                UserCloseActivity activity = (UserCloseActivity) target;
                // The close screen switches from its tip view to its confirmation view without
                // leaving the activity.
                activity.findViewById(R.id.close_tip).setVisibility(View.GONE);
                activity.findViewById(R.id.close_confirm).setVisibility(View.VISIBLE);
                break;
            }
            default: {
                UserVipActivity activity = (UserVipActivity) target;
                // The two agreement boxes are set opposite to each other, so after this click only
                // cbAgreeAlt is checked.
                activity.cbAgreeAlt.setChecked(true);
                activity.cbAgree.setChecked(false);
                break;
            }
        }
    }
}
