/*
 * Manages location upload and per-friend authorization. The upload switch starts from
 * configStore.isUploadEnabled. saveUploadSetting stores the switch state and starts or stops
 * LocationService to match. The friend list is backed by authorizedItems, which the adapter was
 * built over. After the authGet request, AuthorizedUsersCallback receives the activity and the
 * loading dialog shown before sending. Tapping a row's switch sends that row's relation_id and a
 * state to authModify.
 */
package cn.sollelor.location.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import settings.LocationSettings;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SimpleListAdapter;

import base.BaseActivity;

import cn.sollelor.location.R;
import cn.sollelor.location.service.LocationService;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import http.HttpCallback;
import http.HttpRequest;

import app.listeners.AuthorizedUsersCallback;
import app.listeners.DelayedTask;
import app.listeners.MultiActionClickListener;

import org.json.JSONObject;

import util.ActivityHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingAuthorizedActivity extends BaseActivity {

    public LocationSettings configStore;

    public SwitchCompat switchUpload;
    public RecyclerView listAuthorized;
    public SimpleListAdapter authorizedAdapter;
    /**
     * Rows for the adapter, which was built over this same list. A row needs "mobile" and "state"
     * for display, and a Long "relation_id" for AuthorizedToggleListener.
     */
    public List<Map<String, Object>> authorizedItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_authorized_activity);

        new ActivityHolder(this, "授权管理", true);
        configStore = new LocationSettings(this);

        switchUpload = (SwitchCompat) findViewById(R.id.switch_upload);
        switchUpload.setChecked(configStore.isUploadEnabled());
        switchUpload.setOnClickListener(new MultiActionClickListener(this, 5));

        // Binds "mobile" to tv_mobile and "state" to switch_authorized in friend_list_item.
        authorizedAdapter = new SimpleListAdapter(
                this,
                authorizedItems,
                R.layout.friend_list_item,
                new String[]{"mobile", "state"},
                new int[]{R.id.tv_mobile, R.id.switch_authorized}
        );
        AuthorizedToggleListener toggleListener = new AuthorizedToggleListener();
        // ChildClickBinding is an inner class of the adapter, so it is created through the adapter
        // instance. It ties the switch_authorized view id to toggleListener.
        SimpleListAdapter.ChildClickBinding viewListener = authorizedAdapter.new ChildClickBinding();
        viewListener.viewId = R.id.switch_authorized;
        viewListener.listener = toggleListener;
        authorizedAdapter.childClickBindings.add(viewListener);

        listAuthorized = (RecyclerView) findViewById(R.id.list_authorized);
        listAuthorized.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listAuthorized.setAdapter(authorizedAdapter);

        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setTipWord("加载中...");
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);

        QMUITipDialog loadingDialog = builder.create();
        loadingDialog.show();

        HttpRequest httpRequest = new HttpRequest(this, "https://service.example/app/api/friend/authGet.php");
        AuthorizedUsersCallback callback = new AuthorizedUsersCallback(this, loadingDialog);
        httpRequest.send(callback);

    }

    /**
     * Persists the switch as "1" or "0" under upload_location. When the switch is on it sends
     * LocationService an intent with action "change"; when off it stops the service. Example:
     * switching on writes "1" and, from API 26, calls startForegroundService. stopService matches
     * the service by its component, so the action has no effect there.
     */
    public final void saveUploadSetting() {
        configStore.dbHelper.putString("preference", "upload_location", switchUpload.isChecked() ? "1" : "0");

        Context context = getApplicationContext();
        Intent intent = new Intent(context, LocationService.class);
        intent.setAction("change");
        if (switchUpload.isChecked()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } else {
            context.stopService(intent);
        }
    }

    public class AuthorizedToggleListener implements SimpleListAdapter.ItemClickListener {
        public final SettingAuthorizedActivity activity = SettingAuthorizedActivity.this;

        @Override
        public void onItemClick(View view, int position) {
            Map<String, Object> authorizedItem = authorizedItems.get(position);
            // The stored value must be a Long. An Integer or String under relation_id makes this
            // cast throw ClassCastException, and a missing key throws NullPointerException.
            long relationId = (long) authorizedItem.get("relation_id");
            SwitchCompat switchCompat = (SwitchCompat) view;
            boolean isSwitchChecked = switchCompat.isChecked();
            // The state sent is the inverse of the switch: checked sends 0 and unchecked sends 1.
            int state = isSwitchChecked ? 0 : 1;
            HttpRequest httpRequest = new HttpRequest(SettingAuthorizedActivity.this, "https://service.example/app/api/friend/authModify.php");
            httpRequest.addParam("relation_id", relationId);
            httpRequest.addParam("state", state);
            httpRequest.send(new AuthorizedItemCallback());
        }

        public class AuthorizedItemCallback implements HttpCallback {
            public final AuthorizedToggleListener listener = AuthorizedToggleListener.this;
                @Override
                public void onSuccess(JSONObject responseJson) {

                }

                /**
                 * runOnUiThread resolves to the enclosing activity, because this callback is
                 * nested in an inner class of it. The failure message goes to DelayedTask along
                 * with this callback.
                 */
                @Override
                public void onFailure(int statusCode, String message) {
                    // Here "this" is the AuthorizedItemCallback, not the activity. Success changes
                    // nothing, and only a failure is reported.
                    runOnUiThread(new DelayedTask(this, message, 3));
                }

        }
    }

}
