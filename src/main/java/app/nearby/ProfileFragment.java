/*
 * Profile screen that shows the user's mobile number, VIP status and location-upload interval, and
 * routes taps on its settings rows to other screens or dialogs. A single ProfileClickListener,
 * made in the constructor, handles every row by view id. Its dialogs hand the confirm step to
 * separate listener classes, which reach back through the listener's fragment field for the user
 * store and location settings. The stores are created in onCreateView and read in onResume, so the
 * view must exist before a refresh.
 */
package app.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import settings.LocationSettings;

import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.SettingAuthorizedActivity;
import cn.sollelor.location.ui.activity.SettingFrequencyActivity;
import cn.sollelor.location.ui.activity.SettingPermissionActivity;
import cn.sollelor.location.ui.activity.UserCloseActivity;
import cn.sollelor.location.ui.activity.WebActivity;

import util.DateUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import app.listeners.MultiActionClickListener;
import storage.DatabaseHolder;
import util.WindowInsetsHelper;

import java.util.Calendar;

public class ProfileFragment extends Fragment {
    public DatabaseHolder userStore;
    public View rootView;
    public ProfileClickListener clickListener;
    /**
     * Upload switch and interval; StartLocationListener writes through its dbHelper.
     */
    public LocationSettings locationSwitch;

    public ProfileFragment() {
        clickListener = new ProfileClickListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        WindowInsetsHelper.apply(getContext(), rootView.findViewById(R.id.fl_profile_margin));
        // Created here rather than in the constructor because the context is only available once
        // the fragment is attached.
        userStore = new DatabaseHolder(getContext(), 1);
        locationSwitch = new LocationSettings(getContext());

        rootView.findViewById(R.id.ll_frequency).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_authorized).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_location_permission).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_quit).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_agreement).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_private).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_private_shared).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_feedback).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ll_close_account).setOnClickListener(clickListener);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Status is refreshed on every resume, so changes made in the settings screens show up on
        // return.
        TextView mobile = rootView.findViewById(R.id.tv_profile_mobile);
        TextView level = rootView.findViewById(R.id.tv_profile_user_level);
        TextView levelTips = rootView.findViewById(R.id.tv_profile_vip_expiration);
        TextView levelUpgrade = rootView.findViewById(R.id.tv_profile_upgrade);
        String mobileStr = userStore.preferences.get("user", "mobile");
        mobile.setText(mobileStr == null ? "" : mobileStr);
        String expiredStr = userStore.preferences.get("user", "vip_expiration");
        // A missing expiry falls back to a 1970 time, which is in the past, so a user with no
        // stored value shows as a free user.
        Calendar expiredAt = DateUtils.parseCalendar(expiredStr == null ? "1970-01-01 00:00:00" : expiredStr);
        // Only a time strictly before now counts as expired; an expiry equal to now still shows
        // VIP.
        boolean isExpired = expiredAt.getTimeInMillis() < Calendar.getInstance().getTimeInMillis();
        if (isExpired) {
            level.setText("普通用户");
            level.setBackground(getContext().getDrawable(R.drawable.bg_user_type_free));
            levelTips.setVisibility(View.GONE);
            levelUpgrade.setVisibility(View.VISIBLE);
        } else {
            level.setText("VIP用户");
            level.setBackground(getContext().getDrawable(R.drawable.bg_user_type_vip));
            levelTips.setVisibility(View.VISIBLE);
            levelUpgrade.setVisibility(View.GONE);
            levelTips.setText(DateUtils.format(expiredAt.getTime(), "yyyy-MM-dd") + " 到期");
        }
        // The settings button listener is reattached on each resume, with code 11 passed through
        // to MultiActionClickListener.
        rootView.findViewById(R.id.fl_profile_setting).setOnClickListener(new MultiActionClickListener(this, 11));
        TextView locationTime = rootView.findViewById(R.id.tv_location_status);
        // Shows the interval with a minutes suffix when upload is on, otherwise a not-enabled
        // label.
        locationTime.setText(locationSwitch.isUploadEnabled() ? locationSwitch.getFrequency() + "分钟" : "未开启");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Routes clicks on the profile rows by view id. Cases that open a screen or dialog themselves
     * return early; the web and close-account cases only fill the shared intent and break, so the
     * single startActivity at the end launches it.
     */
    public class ProfileClickListener implements View.OnClickListener {
        public final ProfileFragment fragment = ProfileFragment.this;

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Applies only to the shared intent used by the break cases; the frequency case sets
            // the same flag on its own intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (v.getId()) {
                case R.id.ll_frequency:
                    Intent locationFrequency = new Intent(getContext(), SettingFrequencyActivity.class);
                    locationFrequency.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The frequency screen opens directly only when upload is on; otherwise a
                    // dialog asks first, and its confirm action enables upload and then opens the
                    // same intent.
                    if (locationSwitch.isUploadEnabled()) {
                        startActivity(locationFrequency);
                    } else {
                        QMUIDialog.MessageDialogBuilder dialog = new QMUIDialog.MessageDialogBuilder(getActivity());
                        dialog.setMessage("位置上传功能已关闭，确定要开启吗？");
                        dialog.addAction(0, "取消", 1, DismissListener.DISMISS);
                        dialog.addAction(0, "开启", 1, new StartLocationListener(this, locationFrequency));
                        dialog.show();
                    }
                    return;
                case R.id.ll_authorized:
                    startActivity(new Intent(getContext(), SettingAuthorizedActivity.class));
                    return;
                case R.id.ll_location_permission:
                    startActivity(new Intent(getContext(), SettingPermissionActivity.class));
                    return;
                case R.id.ll_agreement:
                    intent.setClass(getContext(), WebActivity.class);
                    intent.putExtra("url", "https://app.vendor.example/doc/product/agreement.html");
                    break;
                case R.id.ll_private:
                    intent.setClass(getContext(), WebActivity.class);
                    intent.putExtra("url", "https://app.vendor.example/doc/product/privacy.html");
                    break;
                case R.id.ll_private_shared:
                    intent.setClass(getContext(), WebActivity.class);
                    intent.putExtra("url", "https://app.vendor.example/doc/product/privacy_shared.html");
                    break;
                case R.id.ll_close_account:
                    intent.setClass(getContext(), UserCloseActivity.class);
                    break;
                case R.id.ll_quit:
                    // Logout asks for confirmation first; CancelListener only closes the dialog
                    // and LogoutListener clears the login state.
                    QMUIDialogBuilder<QMUIDialog.MessageDialogBuilder> dialogBuilder = new QMUIDialog.MessageDialogBuilder(getContext());
                    dialogBuilder.setTitle("确定要退出登录吗？");
                    dialogBuilder.addAction(0, "取消", 1, new CancelListener(this));
                    dialogBuilder.addAction(0, "确定退出", 1, new LogoutListener(this));
                    dialogBuilder.show();
                    return;
                case R.id.ll_feedback:
                    intent.setClass(getContext(), WebActivity.class);
                    intent.putExtra("url", "https://www.vendor.example/b/feedback/?product=5&submit_bg=40C6FD&submit_color=ffffff");
                    break;
                // Unknown ids return without launching, since the shared intent has no target
                // class.
                default:
                    return;
            }
            // Reached only by the break cases, each of which has set a target class on the intent.
            startActivity(intent);
        }
    }
}
