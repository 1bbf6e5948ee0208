/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor stores a
 * target object and an integer kind, and onClick casts the target to the type that kind expects
 * and runs that screen's action. Kinds 0 to 9 cover avatar choice, friend renaming, SMS code
 * request, tab switching, widget pinning, VIP agreement checkboxes, goods selection, opening
 * friend add, refreshing a friend's location and marking messages read. Any other kind finishes
 * the activity held by an ActivityHolder. Only callers keep kind and target type paired, so a
 * mismatch throws ClassCastException at click time.
 */
package app.listeners;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import app.friend.LocationLoader;
import app.nearby.LocationAnimCallback;
import app.nearby.LocationMapFragment;
import app.nearby.MessageFragment;
import app.nearby.NearbyFragment;
import http.HttpRequest;
import util.ActivityHolder;
import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.FriendAddActivity;
import cn.sollelor.location.ui.activity.FriendAvatarChooseActivity;
import cn.sollelor.location.ui.activity.FriendEditActivity;
import cn.sollelor.location.ui.activity.LoginSmsActivity;
import cn.sollelor.location.ui.activity.MainActivity;
import cn.sollelor.location.ui.activity.SettingPermissionActivity;
import cn.sollelor.location.ui.activity.UserVipActivity;
import cn.sollelor.location.widget.AppWidget;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 9, negative ones included, falls to
     * the default branch.
     */
    public final int kind;
    /**
     * Object whose concrete type depends on kind; the clicked View passed to onClick is a separate
     * value, used only by kinds 3 and 6.
     */
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View target) {
        switch (kind) {
            case 0:
                FriendAvatarChooseActivity avatarActivity = (FriendAvatarChooseActivity) this.target;
                Objects.requireNonNull(avatarActivity);
                Intent result = new Intent();
                // The avatar name is the String tag of the currently selected avatar view,
                // returned under "avatar" through setResult before the activity closes.
                result.putExtra("avatar", (String) avatarActivity.currentAvatarView.getTag());
                avatarActivity.setResult(FriendAvatarChooseActivity.RESULT_OK, result);
                avatarActivity.finish();
                break;
            case 1:
                FriendEditActivity editActivity = (FriendEditActivity) this.target;
                Objects.requireNonNull(editActivity);
                // The rename dialog is pre-filled with the current name; cancel goes to
                // DismissDialogListener and confirm to EditNameConfirmListener, which also
                // receives the builder.
                QMUIDialog.EditTextDialogBuilder nameBuilder = new QMUIDialog.EditTextDialogBuilder(editActivity);
                nameBuilder.setPlaceholder("请输入好友昵称");
                nameBuilder.setInputType(InputType.TYPE_CLASS_TEXT);
                nameBuilder.setDefaultText(editActivity.nameView.getText());
                nameBuilder.addAction(0, "取消", 1, new DismissDialogListener(editActivity));
                nameBuilder.addAction(0, "确定", 1, new EditNameConfirmListener(editActivity, nameBuilder));
                nameBuilder.show();
                // Placing the selection at the text length puts the cursor after the pre-filled
                // name, e.g. a 5-character name gives position 5; this runs after show().
                nameBuilder.getEditText().setSelection(editActivity.nameView.getText().length());
                break;
            case 2:
                LoginSmsActivity loginActivity = (LoginSmsActivity) this.target;
                // Nothing happens when isPhoneValid() returns false. Otherwise the send button is
                // disabled at once, so repeated taps can't start more requests while this one
                // runs, and SmsCodeCallback receives both the activity and the loading dialog.
                if (loginActivity.isPhoneValid()) {
                    loginActivity.sendCodeView.setEnabled(false);
                    QMUITipDialog.Builder sendingBuilder = new QMUITipDialog.Builder(loginActivity);
                    sendingBuilder.setTipWord("发送中...");
                    sendingBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
                    QMUITipDialog sendingDialog = sendingBuilder.create();
                    sendingDialog.show();
                    HttpRequest request = new HttpRequest("https://app.vendor.example/locator/api/user/getVerCode.php");
                    request.put("mobile", loginActivity.phoneInput.getText().toString());
                    request.send(new SmsCodeCallback(loginActivity, sendingDialog));
                }
                break;
            case 3:
                MainActivity mainActivity = (MainActivity) this.target;
                // The tapped View itself is passed to selectTab, so the tab comes from the view,
                // not from this listener's state.
                mainActivity.selectTab(target);
                break;
            case 4:
                SettingPermissionActivity permissionActivity = (SettingPermissionActivity) this.target;
                Objects.requireNonNull(permissionActivity);
                // A pin request is made only on API 26 (O) and later and only when the launcher
                // reports pin support; in every other case pinned stays false and a long toast
                // asks the user to add the widget by hand.
                boolean pinned = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AppWidgetManager widgetManager = permissionActivity.getSystemService(AppWidgetManager.class);
                    ComponentName widgetName = new ComponentName(permissionActivity, AppWidget.class);
                    if (widgetManager.isRequestPinAppWidgetSupported()) {
                        widgetManager.requestPinAppWidget(widgetName, null, PendingIntent.getBroadcast(permissionActivity, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
                        pinned = true;
                    }
                }

                if (!pinned) {
                    Toast.makeText(permissionActivity, "添加失败，请手动添加", Toast.LENGTH_LONG).show();
                }
                break;
            case 5:
                UserVipActivity vipActivity = (UserVipActivity) this.target;
                // Tapping always leaves cbAgree checked and cbAgreeAlt unchecked, whatever their
                // state was before.
                vipActivity.cbAgree.setChecked(true);
                vipActivity.cbAgreeAlt.setChecked(false);
                break;
            case 6:
                // The target here is a VipHolder, not the activity. Every goods view gets
                // drawableSelected, then the tapped view alone gets drawableUnselected, so the
                // tapped one is drawn differently from the rest.
                UserVipActivity goodsActivity = ((VipHolder) this.target).activity;

                for (View goodsView : goodsActivity.goodsViews) {
                    goodsView.setBackground(goodsActivity.drawableSelected);
                }

                target.setBackground(goodsActivity.drawableUnselected);
                ((Integer) target.getTag()).intValue();
                break;
            case 7:
                NearbyFragment nearbyFragment = (NearbyFragment) this.target;
                Objects.requireNonNull(nearbyFragment);
                nearbyFragment.startActivity(new Intent(nearbyFragment.getContext(), FriendAddActivity.class));
                break;
            case 8:
                LocationMapFragment mapFragment = (LocationMapFragment) this.target;
                // Only a friend's location is fetched. The button stays disabled until
                // MainUiTask kind 4 re-enables it.
                if (!mapFragment.state.isSelf) {
                    mapFragment.rootView.findViewById(R.id.friend_refresh).setEnabled(false);
                    ImageView refreshIcon = (ImageView) mapFragment.rootView.findViewById(R.id.friend_refresh_ic);
                    // A linear interpolator makes the icon animation run at a constant rate;
                    // LocationAnimCallback receives the fragment and the icon view.
                    Animation animation = AnimationUtils.loadAnimation(mapFragment.getContext(), cn.sollelor.location.R.anim.refresh_location);
                    animation.setInterpolator(new LinearInterpolator());
                    refreshIcon.startAnimation(animation);
                    LocationLoader.fetchLocation(mapFragment.getContext(), mapFragment.state.userId, new LocationAnimCallback(mapFragment, refreshIcon));
                }
                break;
            case 9:
                MessageFragment messageFragment = (MessageFragment) this.target;
                // When dbHelper.count() returns 0, a short notice is shown and closed 1.5 s later.
                // Otherwise one UPDATE marks every stored message read, the in-memory maps are set
                // to match, and the adapter and unread badge are refreshed.
                if (messageFragment.dbHelper.count() == 0) {
                    QMUITipDialog.Builder emptyBuilder = new QMUITipDialog.Builder(messageFragment.getContext());
                    emptyBuilder.setTipWord("没有要清理的消息");
                    QMUITipDialog emptyDialog = emptyBuilder.create();
                    emptyDialog.show();
                    messageFragment.recyclerView.postDelayed(new DialogDismissTask(emptyDialog, 2), 1500L);
                } else {
                    SQLiteDatabase db = messageFragment.dbHelper.store.getWritableDatabase();
                    // Both the database and the in-memory list are changed, so the shown list
                    // matches storage without a reload.
                    db.execSQL("UPDATE message SET msg_read = 1");
                    Iterator iterator = messageFragment.messages.iterator();

                    while (iterator.hasNext()) {
                        ((Map) iterator.next()).put("read", true);
                    }

                    messageFragment.adapter.notifyDataSetChanged();
                    messageFragment.activity.updateUnreadBadge();
                    QMUITipDialog.Builder doneBuilder = new QMUITipDialog.Builder(messageFragment.getContext());
                    doneBuilder.setTipWord("清理完成");
                    QMUITipDialog doneDialog = doneBuilder.create();
                    doneDialog.show();
                    // DialogShowTask kind 4 dismisses its dialog, so this closes the done notice
                    // after 1.5 s.
                    messageFragment.recyclerView.postDelayed(new DialogShowTask(doneDialog, 4), 1500L);
                }
                break;
            default:
                // Fallback for every unlisted kind; the target must be an ActivityHolder.
                ActivityHolder holder = (ActivityHolder) this.target;
                holder.activity.finish();
        }

    }
}
