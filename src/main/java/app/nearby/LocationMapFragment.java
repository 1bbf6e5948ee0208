/*
 * Map screen that shows one person's last known position as a custom marker labelled with the time
 * since the update, for either the signed-in user or a stored friend. showUser loads coordinates,
 * address and time into the shared LocationState, from preferences for the user or from the
 * history store for a friend, then redraws the marker. For the user it also starts the location
 * client, or asks for permission first. Fixes from the client overwrite the state, redraw the
 * marker and are saved to preferences. Locating stops on pause and restarts on resume only while
 * the user is shown.
 */
package app.nearby;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.PoiRegion;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

import app.listeners.DialogActionClickListener;
import cn.sollelor.location.R;
import util.DateUtils;
import app.listeners.ClickDispatcher;
import app.listeners.DialogButtonListener;
import app.listeners.MultiActionClickListener;
import app.listeners.ViewClickHandler;
import model.Friend;
import storage.DatabaseHolder;
import util.AvatarResolver;
import util.PermissionUtils;

import java.util.Calendar;

public class LocationMapFragment extends Fragment {
    /**
     * Data for the person currently shown; updateMarker and the location listener read and write
     * it, and isSelf decides whether live locating may run.
     */
    public class LocationState {
        public long userId;
        public boolean isSelf;
        public String avatarKey = "avatar_1";
        public double latitude;
        public double longitude;
        public String address;
        public long updateTime;
    }

    public LocationState state;
    public DatabaseHolder userStore;
    public DatabaseHolder historyStore;
    public View rootView;
    public TextView nameView;
    public TextView addressView;
    public TextView timeView;
    public ImageView avatarView;
    public MapView mapView;
    public BaiduMap baiduMap;
    public LocationClient locationClient;
    public Overlay marker;
    /**
     * True until the first fix arrives after locating starts, so only that fix moves the camera;
     * switching to a friend sets it back to true.
     */
    public boolean firstLocation = true;

    /**
     * Starts out showing the signed-in user; a non-empty stored avatar URL gets an http: prefix,
     * and an absent one becomes an empty key.
     */
    public LocationMapFragment(Context context) {
        userStore = new DatabaseHolder(context, 1);
        historyStore = new DatabaseHolder(context, 0);
        state = new LocationState();
        state.userId = userStore.getUid();
        state.isSelf = true;
        String avatarUrl = userStore.preferences.get("user", "avatar_url");
        if (avatarUrl == null) avatarUrl = "";
        if (avatarUrl.length() > 0) {
            avatarUrl = "http:" + avatarUrl;
        }
        state.avatarKey = avatarUrl;
    }

    /**
     * Replaces any existing marker with one drawn from the current state, optionally recentres the
     * camera, and posts the formatted time to the time view. Does nothing until onCreateView has
     * set baiduMap.
     */
    public void updateMarker(boolean isUpdate) {
        if (baiduMap == null) return;
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        // Age in seconds, bucketed: under 60 s shows within a minute, then whole minutes, hours or
        // days, truncated. For example 7,500 s gives 7500 / 3600 = 2 hours ago, and 90,000 s gives
        // 1 day ago.
        long diff = (Calendar.getInstance().getTimeInMillis() - state.updateTime) / 1000;
        String updateStr = "1分钟内";
        if (diff >= 60) {
            if (diff < 3600) {
                updateStr = (int) (diff / 60) + "分钟前";
            } else if (diff < 86400) {
                updateStr = (int) (diff / 3600) + "小时前";
            } else {
                updateStr = (int) (diff / 86400) + "天前";
            }
        }
        LatLng point = new LatLng(state.latitude, state.longitude);
        MarkerOptions markerOptions = new MarkerOptions().position(point);
        // The marker layout is inflated off-screen, measured against the display size, laid out
        // and drawn into a bitmap, because the overlay takes an image, not a view. Without measure
        // and layout the width and height stay zero and createBitmap throws.
        View marker = View.inflate(getContext(), R.layout.layout_map_marker, null);
        TextView updateText = marker.findViewById(R.id.tv_marker_text);
        ImageView avatarView = marker.findViewById(R.id.iv_marker_avatar);
        updateText.setText(updateStr);
        avatarView.setImageResource(AvatarResolver.getAvatarRes(getContext(), state.avatarKey));
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        marker.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(marker.getWidth(), marker.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        marker.draw(canvas);
        markerOptions = markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        this.marker = baiduMap.addOverlay(markerOptions);
        if (isUpdate) moveCamera();
        String timeText = DateUtils.format(state.updateTime, "yyyy-MM-dd HH:mm");
        // A time of zero means no update was ever recorded, so a dash is shown instead of a
        // formatted zero time.
        if (state.updateTime == 0) timeText = "--";
        // Posted to the view's message queue rather than set directly, so the text change runs on
        // the thread that owns the view.
        timeView.post(new UpdateTextTask(this, timeText));
    }

    /**
     * Records the id even before the views exist, so onCreateView can call this again with it;
     * everything else waits until nameView is bound.
     */
    public void showUser(long userId) {
        state.userId = userId;
        if (nameView == null) return;
        // The user's position comes from stored preferences; a missing or unparsable coordinate
        // becomes 0.
        if (userId == userStore.getUid()) {
            nameView.setText("我");
            state.avatarKey = "avatar_0";
            state.isSelf = true;
            String latitude = userStore.preferences.get("user", "loc_latitude");
            String longitude = userStore.preferences.get("user", "loc_longitude");
            double _latitude = 0;
            double _longitude = 0;
            if (latitude != null) {
                try {
                    _latitude = Double.parseDouble(latitude);
                } catch (NumberFormatException ignored) {
                }
            }
            if (longitude != null) {
                try {
                    _longitude = Double.parseDouble(longitude);
                } catch (NumberFormatException ignored) {
                }
            }
            state.latitude = _latitude;
            state.longitude = _longitude;
            state.address = userStore.preferences.get("user", "loc_address");
            if (state.address == null) state.address = "";
            state.updateTime = userStore.getLocationTime();
            updateMarker(true);
            // Without location permission a centred, dimmed custom dialog is shown with listeners
            // carrying action codes on its two buttons, and locating is not started here.
            if (!PermissionUtils.hasLocationPermission(getContext(), false)) {
                AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                dialog.show();
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setContentView(R.layout.dialog_location);
                    window.setGravity(Gravity.CENTER);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    params.dimAmount = 0.5f;
                    window.setAttributes(params);
                    window.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new DialogButtonListener(dialog, 1));
                    window.findViewById(R.id.tv_dialog_allow).setOnClickListener(new DialogActionClickListener(this, dialog, 3));
                }
            } else {
                startLocating();
            }
        } else {
            // A friend's data comes from the history store; the client is stopped because its
            // listener would otherwise overwrite the friend's position with the user's fixes.
            Friend history = historyStore.getFriend(userId);
            state.avatarKey = history.avatar;
            state.isSelf = false;
            nameView.setText(history.getName());
            state.latitude = history.latitude;
            state.longitude = history.longitude;
            state.address = history.address;
            state.updateTime = history.updateTime;
            updateMarker(true);
            if (locationClient != null) locationClient.stop();
            firstLocation = true;
        }
        avatarView.setImageResource(AvatarResolver.getAvatarRes(getContext(), state.avatarKey));
    }

    /**
     * Animates the map to the state's coordinates at zoom level 18; baiduMap must already be set.
     */
    public final void moveCamera() {
        LatLng center = new LatLng(state.latitude, state.longitude);
        MapStatus status = new MapStatus.Builder()
                .target(center)
                .zoom(18)
                .build();
        MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(status);
        baiduMap.animateMapStatus(update);
    }

    /**
     * Live updates run only for the user. The client is built once with high accuracy, a 3 × 60 ×
     * 1000 = 180,000 ms scan interval, GCJ-02 coordinates and address, description and POI data,
     * then reused by later calls and by onResume. If construction throws, the client stays null
     * and nothing starts.
     */
    public void startLocating() {
        if (!state.isSelf) return;
        if (locationClient == null) {
            LocationClientOption options = new LocationClientOption();
            options.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            options.setFirstLocType(LocationClientOption.FirstLocType.ACCURACY_IN_FIRST_LOC);
            options.setCoorType("gcj02");
            options.setScanSpan(3 * 60 * 1000);
            options.setOpenGnss(true);
            options.setLocationNotify(false);
            options.setIsNeedAddress(true);
            options.setIsNeedLocationDescribe(true);
            options.setIsNeedLocationPoiList(true);

            try {
                locationClient = new LocationClient(getContext().getApplicationContext());
                locationClient.setLocOption(options);
                // 注册位置监听器
                locationClient.registerLocationListener(new BDAbstractLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        // 忽略无效的定位结果
                        if (location.getLatitude() == Double.MIN_VALUE && location.getLongitude() == Double.MIN_VALUE) return;
                        state.latitude = location.getLatitude();
                        state.longitude = location.getLongitude();
                        // The address joins province, city, district and town with the POI region
                        // name; with no POI region the SDK's full address string replaces it.
                        state.address = location.getProvince() + location.getCity() + location.getDistrict() + location.getTown();
                        state.updateTime = Calendar.getInstance().getTimeInMillis();
                        PoiRegion poiRegion = location.getPoiRegion();
                        if (poiRegion == null) {
                            state.address = location.getAddrStr();
                        } else {
                            state.address += poiRegion.getName();
                        }
                        // Only the first fix recentres the map, so later fixes leave the view
                        // where the user has panned it.
                        updateMarker(firstLocation);
                        firstLocation = false;
                        // The coordinate and address keys match the ones showUser reads back for
                        // the user.
                        userStore.preferences.putString("user", "loc_latitude", String.valueOf(state.latitude));
                        userStore.preferences.putDouble("user", "loc_longitude", state.longitude);
                        userStore.preferences.putString("user", "loc_address", state.address);
                        userStore.preferences.putLong("user", "loc_update_time", Calendar.getInstance().getTimeInMillis());
                    }
                });
            } catch (Exception e) {
                locationClient = null;
                e.printStackTrace();
            }
        }
        if (locationClient != null) locationClient.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_location, container, false);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        nameView = rootView.findViewById(R.id.tv_avatar_name);
        timeView = rootView.findViewById(R.id.tv_update_time);
        addressView = rootView.findViewById(R.id.tv_address);
        // Each handler gets this fragment and an action code; the codes are interpreted inside
        // those listener classes.
        rootView.findViewById(R.id.ll_navi_block).setOnClickListener(new ViewClickHandler(this, 6));
        mapView = rootView.findViewById(R.id.bmap);
        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        baiduMap = mapView.getMap();
        UiSettings settings = baiduMap.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setRotateGesturesEnabled(false);
        rootView.findViewById(R.id.friend_refresh).setOnClickListener(new ClickDispatcher(this, 8));
        rootView.findViewById(R.id.ll_mask).setOnClickListener(new MultiActionClickListener(this, 10));
        // Views are bound now, so showUser can fill the header and marker for the id chosen
        // earlier.
        showUser(state.userId);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view has to be forwarded each lifecycle callback, here and in onPause, onResume
        // and onSaveInstanceState.
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Locating pauses with the fragment; onResume restarts it only while the user, not a
        // friend, is shown.
        if (locationClient != null) locationClient.stop();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (locationClient != null && state.isSelf) {
            locationClient.start();
        }
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
