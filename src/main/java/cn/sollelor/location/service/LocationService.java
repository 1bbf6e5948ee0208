/*
 * Turns the stored upload settings into periodic location fixes. onCreate builds the settings and
 * the notification channel. Every onStartCommand goes foreground, stops any running client, then
 * either stops the service or configures the single LocationClient with the current interval and
 * starts it, so a later start picks up a new interval. The client reports each fix to FixListener,
 * which saves it in the "user" table before posting it. onDestroy stops the client.
 */
package cn.sollelor.location.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import settings.LocationSettings;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.PoiRegion;

import org.json.JSONObject;

import cn.sollelor.location.R;
import http.HttpCallback;
import http.HttpRequest;

/**
 * Foreground service that locates me every few minutes while upload is on. Actions "start" and
 * "change" (re)start locating with the stored frequency, or stop the service when upload is off;
 * "stop" stops it. Each fix is stored as my location and uploaded.
 */
public class LocationService extends Service {
    public LocationSettings settings;
    public LocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Settings are read from the database at each start, not cached, so a changed interval or
        // switch applies on the next start.
        settings = new LocationSettings(this);
        // The "location" channel must exist before the foreground notification uses it, and
        // creating an existing channel again changes nothing.
        NotificationManagerCompat.from(this).createNotificationChannel(
                new NotificationChannelCompat.Builder("location", NotificationManagerCompat.IMPORTANCE_LOW).setName("位置上传").build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must go foreground even when it stops at once.
        startForeground(1, new NotificationCompat.Builder(this, "location")
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在定时上传位置")
                .setOngoing(true)
                .build());
        // Stopping first means a restart with new options never leaves the old scan running.
        if (locationClient != null) locationClient.stop();
        // Any action other than "stop", including none, counts as a start.
        if ("stop".equals(intent.getAction()) || !settings.isUploadEnabled()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            // One client is built per service instance and reused, so only one FixListener is ever
            // registered.
            if (locationClient == null) {
                locationClient = new LocationClient(getApplicationContext());
                locationClient.registerLocationListener(new FixListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
            return START_NOT_STICKY;
        }
        LocationClientOption options = new LocationClientOption();
        options.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Fixes come in gcj02 coordinates, and those values are stored and uploaded as they are.
        options.setCoorType("gcj02");
        // The interval is converted from minutes to milliseconds: the default 4 gives 4 × 60 ×
        // 1000 = 240000 ms between fixes.
        options.setScanSpan(settings.getFrequency() * 60 * 1000);
        options.setOpenGnss(true);
        options.setIsNeedAddress(true);
        options.setIsNeedLocationPoiList(true);
        locationClient.setLocOption(options);
        locationClient.start();
        // If the process is killed, the system does not restart the service; it runs again only
        // when started.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) locationClient.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Stores each valid fix under the "user" loc_* keys the map reads, then uploads it. */
    public class FixListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Both coordinates at Double.MIN_VALUE mark a fix with no position, which is dropped:
            // nothing is stored or sent.
            if (location.getLatitude() == Double.MIN_VALUE && location.getLongitude() == Double.MIN_VALUE) return;
            // One timestamp taken on arrival is both stored and uploaded.
            long time = System.currentTimeMillis();
            // The address is built as the map screen builds it.
            PoiRegion poi = location.getPoiRegion();
            String address = poi == null ? location.getAddrStr()
                    : location.getProvince() + location.getCity() + location.getDistrict() + location.getTown() + poi.getName();
            if (address == null) address = "";
            // Saved before the upload, so the local position updates even when sending fails.
            settings.dbHelper.putDouble("user", "loc_latitude", location.getLatitude());
            settings.dbHelper.putDouble("user", "loc_longitude", location.getLongitude());
            settings.dbHelper.putString("user", "loc_address", address);
            settings.dbHelper.putLong("user", "loc_update_time", time);
            HttpRequest request = new HttpRequest(LocationService.this, "https://app.tracker.example/api/track/upload.php");
            request.addParam("lat", location.getLatitude());
            request.addParam("lng", location.getLongitude());
            request.addParam("address", address);
            request.addParam("poi_name", poi == null ? "" : poi.getName());
            // poi_addr carries the same built address as "address".
            request.addParam("poi_addr", address);
            request.addParam("poi_tags", poi == null ? "" : poi.getTags());
            request.addParam("time", time);
            // HttpRequest calls this back on its worker thread.
            request.send(new HttpCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    // The server now has the point; nothing here shows it.
                }

                @Override
                public void onFailure(int code, String message) {
                    // A lost point is not sent again; the next fix follows within the interval.
                    Log.w("LocationService", "upload failed: " + code + " " + message);
                }
            });
        }
    }
}
