/*
 * Shows three setup rows: location permission, exemption from battery optimization, and the
 * home-screen widget. Each row switches between an action button and a done label. onResume
 * refreshes all three, so returning from system settings updates them. The result launcher
 * refreshes the battery row, and permission request 1001 refreshes the location row. Views are
 * looked up and listeners attached on the first run, with a null field as the sign.
 */
package cn.sollelor.location.ui.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import base.BaseActivity;

import cn.sollelor.location.R;
import cn.sollelor.location.widget.AppWidget;

import com.qmuiteam.qmui.layout.QMUIButton;

import androidx.activity.result.contract.ActivityResultContracts;

import app.listeners.ClickDispatcher;
import app.listeners.ClickHandler;
import app.listeners.MultiActionClickListener;
import app.listeners.ViewClickHandler;

import util.ActivityHolder;
import util.PermissionUtils;

public class SettingPermissionActivity extends BaseActivity {

    public QMUIButton btnLocationPermission, btnBatteryOptimize, btnWidget;
    public TextView tvLocationGranted, tvBatteryOptimized, tvWidgetAdded;
    public ActivityResultLauncher permissionLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_permission_activity);

        new ActivityHolder(this, "权限设置", true);
        ActivityResultContracts.StartActivityForResult permissionContract = new ActivityResultContracts.StartActivityForResult();
        ActivityResultCallback<ActivityResult> permissionCallback = new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                refreshBatteryState();
            }
        };
        // Registered in onCreate because a result launcher must be registered before the activity
        // is started. Any result refreshes only the battery row.
        permissionLauncher = registerForActivityResult(permissionContract, permissionCallback);

    }

    @Override
    public void onResume() {
        super.onResume();

        refreshLocationState();
        refreshBatteryState();

        // The null check limits the lookups and listener setup to the first resume; onResume runs
        // again each time the screen returns.
        if (btnWidget == null) {
            btnWidget = findViewById(R.id.btn_widget);
            tvWidgetAdded = findViewById(R.id.tv_widget_added);
            btnWidget.setOnClickListener(new ClickDispatcher(this, 4));
        }
        String widgetClassName = AppWidget.class.getName();
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        ComponentName widgetName = new ComponentName(getPackageName(), widgetClassName);
        // getAppWidgetIds lists the placed instances of AppWidget. The null guard counts an absent
        // result as none, so one or more ids means the widget is on a home screen.
        int[] widgetIds = widgetManager.getAppWidgetIds(widgetName);
        if (widgetIds == null) {
            widgetIds = new int[0];
        }
        boolean widgetAdded = widgetIds.length > 0;
        if (widgetAdded) {
            btnWidget.setVisibility(View.GONE);
            tvWidgetAdded.setVisibility(View.VISIBLE);
        } else {
            btnWidget.setVisibility(View.VISIBLE);
            tvWidgetAdded.setVisibility(View.GONE);
        }

        // Unlike the other buttons, this one gets a new listener on every resume, replacing the
        // previous one.
        View guideBtn = findViewById(R.id.ll_guide_btn);
        guideBtn.setOnClickListener(new ViewClickHandler(this, 4));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 matches the code MainActivity checks for its location request.
        if (requestCode == 1001) {
            refreshLocationState();
        }
    }

    /**
     * Refreshes the location row from hasLocationPermission(this, true). When granted, the button
     * is hidden and tv_location_granted is shown. From Android 10 (Q) the row title asks for
     * location to be always allowed, a level the system grants apart from foreground access there.
     */
    public final void refreshLocationState() {
        if (btnLocationPermission == null) {
            btnLocationPermission = findViewById(R.id.btn_location_permission);
            tvLocationGranted = findViewById(R.id.tv_location_granted);
            btnLocationPermission.setOnClickListener(new MultiActionClickListener(this, 6));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                TextView tvTitle = findViewById(R.id.tv_title_location);
                tvTitle.setText("始终允许定位");
            }
        }
        boolean granted = PermissionUtils.hasLocationPermission(this, true);
        if (granted) {
            btnLocationPermission.setVisibility(View.GONE);
            tvLocationGranted.setVisibility(View.VISIBLE);
        } else {
            btnLocationPermission.setVisibility(View.VISIBLE);
            tvLocationGranted.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the battery row. When the system reports the package as ignoring battery
     * optimizations, the button is hidden and tv_battery_optimized is shown; otherwise the
     * reverse.
     */
    public final void refreshBatteryState() {
        if (btnBatteryOptimize == null) {
            btnBatteryOptimize = findViewById(R.id.btn_battery_optimize);
            tvBatteryOptimized = findViewById(R.id.tv_battery_optimized);
            btnBatteryOptimize.setOnClickListener(new ClickHandler(this, 4));
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean granted = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        if (granted) {
            btnBatteryOptimize.setVisibility(View.GONE);
            tvBatteryOptimized.setVisibility(View.VISIBLE);
        } else {
            btnBatteryOptimize.setVisibility(View.VISIBLE);
            tvBatteryOptimized.setVisibility(View.GONE);
        }
    }

}
