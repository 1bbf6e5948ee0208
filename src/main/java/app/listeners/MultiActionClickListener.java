/*
 * A single View.OnClickListener used by many screens. The action code fixed at construction picks
 * a branch, and target is cast to the screen that branch expects, so each listener must be built
 * with a matching pair. Most branches call one method on that screen or start another activity.
 * The upload-switch and friend-delete branches instead build QMUI confirm dialogs whose actions
 * are other listeners from this package.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.nearby.LocationMapFragment;
import app.nearby.NearbyFragment;
import app.nearby.ProfileFragment;
import app.permission.PermissionRequester;
import util.PermissionUtils;

import cn.sollelor.location.ui.activity.FriendAddActivity;
import cn.sollelor.location.ui.activity.FriendEditActivity;
import cn.sollelor.location.ui.activity.FriendTrackActivity;
import cn.sollelor.location.ui.activity.LoginSmsActivity;
import cn.sollelor.location.ui.activity.MainActivity;
import cn.sollelor.location.ui.activity.SettingAuthorizedActivity;
import cn.sollelor.location.ui.activity.SettingPermissionActivity;
import cn.sollelor.location.ui.activity.UserCloseActivity;
import cn.sollelor.location.ui.activity.UserVipActivity;
import cn.sollelor.location.ui.activity.WebActivity;
import app.nearby.DismissListener;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * Handles several click actions, chosen by the {@code action} passed to the constructor.
 * The outer {@code target} object is cast to the expected type inside {@link #onClick}.
 */
public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Codes 0 through 10 each have their own branch. Any other value reaches the default branch,
     * which opens the VIP page from a ProfileFragment.
     */
    private static final int CLICK_DIALOG_DISMISS          = 3;
    private static final int CLICK_PERMISSION_REQUEST      = 6;
    private static final int CLICK_AUTHORIZED_SAVE         = 5;
    private static final int CLICK_SUBMIT                  = 2;
    private static final int CLICK_USER_CLOSE_AGREEMENT    = 7;
    private static final int CLICK_NEARBY_ADD              = 9;
    private static final int CLICK_MAP_RESET               = 10;
    private static final int CLICK_SELECT_TAB              = 4;
    private static final int CLICK_DELETE                  = 0;
    private static final int CLICK_BACK                    = 1;
    private static final int CLICK_VIP_CONTRACT            = 8;

    private final int action;
    private final Object target;

    public MultiActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // target is cast inside each case, so a target of the wrong type only fails when the view
        // is clicked.
        switch (action) {
            case CLICK_DIALOG_DISMISS:
                ((AlertDialog) target).dismiss();
                return;

            case CLICK_PERMISSION_REQUEST:
                SettingPermissionActivity spa = (SettingPermissionActivity) target;
                // The permission list comes from PermissionUtils, and 1001 is sent as the request
                // code.
                PermissionRequester.request(spa, PermissionUtils.requiredPermissions(), 1001);
                return;

            case CLICK_AUTHORIZED_SAVE:
                SettingAuthorizedActivity saa = (SettingAuthorizedActivity) target;
                // Switching upload on saves at once; switching it off asks for confirmation first.
                // Cancel uses AuthorizedCloseListener, which checks the switch again. Confirm uses
                // MessageClickListener with action 1, which saves the setting.
                if (saa.switchUpload.isChecked()) {
                    saa.saveUploadSetting();
                } else {
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(saa);
                    builder.setTitle("确定要关闭吗？");
                    builder.setMessage("关闭后将无法记录您的位置和足迹");
                    builder.addAction(0, "取消", 1, new AuthorizedCloseListener(saa));
                    builder.addAction(0, "确定关闭", 1, new MessageClickListener(saa, 1));
                    builder.show();
                }
                return;

            case CLICK_BACK:
                ((FriendTrackActivity) target).finish();
                return;

            case CLICK_SELECT_TAB:
                ((MainActivity) target).selectTab(v);
                return;

            case CLICK_SUBMIT:
                ((LoginSmsActivity) target).attemptLogin();
                return;

            case CLICK_USER_CLOSE_AGREEMENT: {
                UserCloseActivity ca = (UserCloseActivity) target;
                Intent intent = new Intent(ca, WebActivity.class);
                intent.putExtra("url",
                        "https://app.locator.example/doc/app/user_close_terms.html");
                ca.startActivity(intent);
                return;
            }

            case CLICK_VIP_CONTRACT: {
                UserVipActivity vipActivity = (UserVipActivity) target;
                // Leaves cbAgree checked and cbAgreeAlt unchecked, whatever their earlier states
                // were.
                vipActivity.cbAgree.setChecked(true);
                vipActivity.cbAgreeAlt.setChecked(false);
                return;
            }

            case CLICK_NEARBY_ADD: {
                ((NearbyFragment) target).startActivity(
                        new Intent(((NearbyFragment) target).getContext(), FriendAddActivity.class));
                return;
            }

            case CLICK_MAP_RESET:
                ((LocationMapFragment) target).moveCamera();
                return;

            case CLICK_DELETE:
                // In the delete confirmation, cancel only dismisses the dialog. Delete hands the
                // same FriendEditActivity to DeleteActionListener, whose onClick sends the delete
                // request.
                QMUIDialog.MessageDialogBuilder dlgBuilder = new QMUIDialog.MessageDialogBuilder(((FriendEditActivity) target));
                dlgBuilder.setMessage("确定要删除吗");
                dlgBuilder.addAction(0, "取消", 1, DismissListener.DISMISS);
                dlgBuilder.addAction(0, "删除", 2, new DeleteActionListener(target));
                dlgBuilder.show();
                return;

            default: // open the VIP page
                ProfileFragment pf = (ProfileFragment) target;
                Intent vipIntent = new Intent(pf.getContext(), UserVipActivity.class);
                vipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pf.startActivity(vipIntent);
                return;
        }
    }
}
