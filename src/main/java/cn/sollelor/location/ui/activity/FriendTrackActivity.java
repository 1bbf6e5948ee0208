/*
 * Shows one friend's movement on a chosen day: a Baidu map with the route and direction arrows,
 * plus a bottom-sheet list of visited places and a calendar for picking the date. loadTrack clears
 * the map and lists, replays the day's rows from the local track_cache table, and either draws at
 * once when track_cache_whole marks the day complete or asks the server for points after the
 * newest cached one. TrackDataCallback appends and caches those points, then drawTrack adds the
 * overlays and fitMapToTrack moves the camera. points, trackRecords and the overlay lists are
 * shared state that loadTrack resets before each load.
 */
package cn.sollelor.location.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.location.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import base.BaseActivity;

import app.listeners.CalendarDateListener;
import app.listeners.MainUiTask;
import app.listeners.MessageClickListener;
import app.listeners.MultiActionClickListener;
import app.listeners.SheetStateCallback;
import app.listeners.UiTaskU;
import app.listeners.TrackClickListener;
import app.listeners.UiTaskX;

import util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.DensityUtil;

import com.elvishew.xlog.XLog;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.TrackStore;

import app.adapter.SimpleListAdapter;

import http.HttpCallback;
import http.HttpRequest;

public class FriendTrackActivity extends BaseActivity {
  public RecyclerView recyclerView;
  public MapView mapView;
  public BaiduMap baiduMap;
  public TextView dateSelector;
  public CalendarView calendarView;
  public ImageView toggleIcon;
  public TextView headerText;
  /**
   * Day being shown; starts as today and supplies the yyyy-MM-dd part of every query in loadTrack.
   */
  public Calendar selectedDate = Calendar.getInstance();
  /**
   * Every loaded position in time order, used for the line, the markers and the camera; unlike
   * trackRecords it is not filtered.
   */
  public List<LatLng> points = new ArrayList<>();
  /**
   * fitMapToTrack does nothing while this is false, and no code in this class sets it to true.
   */
  public boolean autoFit = false;
  public Overlay routeOverlay;
  /**
   * Kept so the next loadTrack can remove each marker from the map before drawing new ones.
   */
  public List<Overlay> markerOverlays = new ArrayList<>();
  /**
   * Rows for the place list, each with name, addr, icon, time in milliseconds and timeStr as
   * HH:mm.
   */
  public List<Map<String, Object>> trackRecords = new ArrayList<>();

  public long friendId;
  public BitmapDescriptor arrowIcon;
  public BitmapDescriptor dotIcon;

  public SimpleListAdapter adapter;
  public TrackStore trackStore;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // APP SETUP
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_friend_track);

    // INIT DATABASE
    trackStore = new TrackStore(this);

    // FIND VIEW
    View backBtn = findViewById(R.id.friend_track_return);
    backBtn.setOnClickListener(new MultiActionClickListener(this, 1));
    findViewById(R.id.toggle_bar).setOnClickListener(new TrackClickListener(this, 0));
    headerText = findViewById(R.id.header_text);
    toggleIcon = findViewById(R.id.toggle_icon);
    calendarView = findViewById(R.id.calendar_view);
    dateSelector = findViewById(R.id.date_selector);
    calendarView.setVisibility(View.GONE);

    // GET FRIEND ID
    Intent intent = getIntent();
    // Without the extra, friendId keeps its default of 0 and the queries below run for that id.
    if (intent.hasExtra("friendId")) {
      friendId = intent.getLongExtra("friendId", 0);
    } else {
      fileList();
    }
    TextView titleView = findViewById(R.id.friend_track_title);
    titleView.setText(intent.getStringExtra("friendName") + "的轨迹");

    // INIT MAP
    mapView = findViewById(R.id.map_view);
    mapView.showZoomControls(false);
    mapView.showScaleControl(false);
    baiduMap = mapView.getMap();
    UiSettings uiSettings = baiduMap.getUiSettings();
    uiSettings.setCompassEnabled(false);
    uiSettings.setRotateGesturesEnabled(false);
    baiduMap.setOnMapLoadedCallback(new MessageClickListener(this, 0));
    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow);
    arrowIcon = BitmapDescriptorFactory.fromBitmap(icon);
    icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot);
    dotIcon = BitmapDescriptorFactory.fromBitmap(icon);

    // INIT BOTTOM SHEET METHOD
    QMUILinearLayout header = findViewById(R.id.header);
    QMUIRadiusImageView2 dragIcon = findViewById(R.id.drag_icon);
    int radius = DensityUtil.dp2px(this, 10);
    QMUILinearLayout bottomSheet = findViewById(R.id.bottom_sheet);
    ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
    // Throws IllegalArgumentException unless bottom_sheet sits directly in a CoordinatorLayout
    // with a BottomSheetBehavior, which the callback below is attached to.
    if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
      throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
    }
    CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
    if (!(behavior instanceof BottomSheetBehavior)) {
      throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
    }
    @SuppressWarnings("unchecked")
    BottomSheetBehavior<View> bottomSheetBehavior = (BottomSheetBehavior<View>) behavior;
    // The callback receives the header, a 10 dp radius converted to pixels, and the drag handle.
    bottomSheetBehavior.addBottomSheetCallback(new SheetStateCallback(this, header, radius, dragIcon));

    // SET CALENDAR TIME
    Calendar calendar = Calendar.getInstance();
    // Latest pickable moment is today at 23:59:59, so the whole current day stays selectable.
    calendar.set(Calendar.HOUR_OF_DAY, 23);
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.SECOND, 59);
    long maxDate = calendar.getTimeInMillis();
    calendarView.setMaxDate(maxDate);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    // Earliest date is today at 00:00:00 minus 30 days; 30 * 24 * 60 * 60 = 2,592,000 fits an int,
    // and the 1000L makes the product a long, 2,592,000,000 ms.
    long minDate = calendar.getTimeInMillis() - 30 * 24 * 60 * 60 * 1000L;
    calendarView.setMinDate(minDate);

    // CALENDAR LISTENER
    calendarView.setOnDateChangeListener(new CalendarDateListener(this));
    dateSelector.setOnClickListener(new TrackClickListener(this, 1));

    // The first load uses selectedDate as created, which is today.
    loadTrack();
  }

  /**
   * Shows or hides the calendar and the date selector together and swaps the toggle icon;
   * onKeyDown calls it to close an open calendar.
   */
  public final void toggleCalendar() {
    if (calendarView.getVisibility() == View.GONE) {
      // SHOW CALENDAR
      calendarView.setVisibility(View.VISIBLE);
      dateSelector.setVisibility(View.VISIBLE);
      toggleIcon.setImageResource(R.drawable.ic_collapse);
    } else {
      // HIDE CALENDAR
      calendarView.setVisibility(View.GONE);
      dateSelector.setVisibility(View.GONE);
      toggleIcon.setImageResource(R.drawable.ic_expand);
    }
  }

  /**
   * runOnUiThread runs MainUiTask at once when already on the UI thread and posts it otherwise.
   */
  public final void refreshRecords() {
    trackRecords.size();
    runOnUiThread(new MainUiTask(this, 1));
  }

  /**
   * Appends one place to trackRecords after three filters: an empty name is dropped, a name equal
   * to the last record's is dropped, and a time under 10 minutes (600 s) after the last record
   * removes that last record and adds nothing. E.g. last at 10:00:00 and a new place at 10:05:00
   * gives 300 s, so the 10:00 entry is removed; at 10:12:00 it gives 720 s and the new place is
   * appended.
   */
  public void addTrackRecord(
      String name,
      String addr,
      String tags,
      String time
  ) {
    if (name.length() == 0) return;
    if (trackRecords.size() > 0) {
      Map<String, Object> last = trackRecords.get(trackRecords.size() - 1);
      if (((String) last.get("name")).equals(name)) return;
      // The stored time is a boxed Long in milliseconds, so the difference is divided by 1000 to
      // compare in seconds.
      if ((DateUtils.parseCalendar(time).getTimeInMillis() - (long) trackRecords.get(trackRecords.size() - 1).get("time")) / 1000 < 10 * 60) {
        trackRecords.remove(trackRecords.size() - 1);
        return;
      }
    }
    Map<String, Object> item = new HashMap<>();
    item.put("name", name);
    item.put("addr", addr);
    int iconId;
    // Tags are tested in this order and the first substring found wins, so tags holding both 美食
    // and 酒店 get the take-out icon; no match falls back to ic_location2.
    if (tags.indexOf("美食") != -1) {
      iconId = R.drawable.ic_take_out;
    } else if (tags.indexOf("酒店") != -1) {
      iconId = R.drawable.ic_hotel;
    } else if (tags.indexOf("购物") != -1) {
      iconId = R.drawable.ic_shopping;
    } else if (tags.indexOf("丽人") != -1) {
      iconId = R.drawable.ic_heart;
    } else if (tags.indexOf("旅游景点") != -1) {
      iconId = R.drawable.ic_camera;
    } else if (tags.indexOf("教育培训") != -1) {
      iconId = R.drawable.ic_school;
    } else if (tags.indexOf("医疗") != -1) {
      iconId = R.drawable.ic_medical;
    } else if (tags.indexOf("汽车服务") != -1) {
      iconId = R.drawable.ic_car;
    } else if (tags.indexOf("金融") != -1) {
      iconId = R.drawable.ic_finance;
    } else if (tags.indexOf("房地产") != -1 || tags.indexOf("公司") != -1 || tags.indexOf("园区") != -1) {
      iconId = R.drawable.ic_work;
    } else if (tags.indexOf("政府机构") != -1) {
      iconId = R.drawable.ic_pillar;
    } else if (tags.indexOf("门址") != -1) {
      iconId = R.drawable.ic_door;
    } else {
      iconId = R.drawable.ic_location2;
    }
    item.put("icon", iconId);
    // Kept in milliseconds for the 10-minute check on the next call.
    item.put("time",DateUtils.parseCalendar(time).getTimeInMillis());
    item.put("timeStr", DateUtils.format(DateUtils.parseCalendar(time).getTime(),"HH:mm"));
    trackRecords.add(item);
  }

  /**
   * Rebuilds everything for selectedDate; the loading tip shown here is dismissed by the cache
   * path or by TrackDataCallback.
   */
  public final void loadTrack() {
    // LOADING
    QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
    builder.setTipWord("加载中...");
    builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
    QMUITipDialog dialog = builder.create();
    dialog.show();

    // CLEAR
    if (routeOverlay != null) {
      // Old overlays are removed from the map first; otherwise the previous day's line and markers
      // would stay drawn under the new ones.
      routeOverlay.remove();
    }
    points.clear();
    for (Overlay overlay: markerOverlays) {
      overlay.remove();
    }
    markerOverlays.clear();
    trackRecords.clear();
    // Refreshing after the clear empties the visible list before new rows arrive.
    refreshRecords();
    // Day bounds run from yyyy-MM-dd 00:00:00 to yyyy-MM-dd 23:59:59, and both ends are inclusive
    // in the queries.
    String startTime = DateUtils.format(selectedDate.getTime(),"yyyy-MM-dd") + " 00:00:00";
    String endTime = DateUtils.format(selectedDate.getTime(),"yyyy-MM-dd") + " 23:59:59";

    // 加载本地缓存
    SQLiteDatabase cacheDb = trackStore.dbHelper.getReadableDatabase();
    long startMillis = DateUtils.parseMillis(startTime);
    long endMillis = DateUtils.parseMillis(endTime);
    List<Map<String, Object>> local = new ArrayList<>();
    // Ascending time order matters: addTrackRecord compares each row with the previous record, and
    // the polyline follows the order of points.
    Cursor cursor = cacheDb.rawQuery("SELECT * FROM track_cache WHERE track_uid = " + friendId
            + " AND track_time >= " + startMillis + " AND track_time <= " + endMillis + " ORDER BY track_time ASC", null);
    while (cursor.moveToNext()) {
      Map<String, Object> row = new HashMap<>();
      row.put("lng", cursor.getDouble(cursor.getColumnIndexOrThrow("track_longitude")));
      row.put("lat", cursor.getDouble(cursor.getColumnIndexOrThrow("track_latitude")));
      row.put("poi_name", cursor.getString(cursor.getColumnIndexOrThrow("track_poi_name")));
      row.put("poi_addr", cursor.getString(cursor.getColumnIndexOrThrow("track_poi_addr")));
      row.put("poi_tags", cursor.getString(cursor.getColumnIndexOrThrow("track_poi_tags")));
      row.put("time", cursor.getLong(cursor.getColumnIndexOrThrow("track_time")));
      local.add(row);
    }
    cursor.close();
    // Every cached row adds a point, but only rows that pass addTrackRecord's filters reach the
    // list.
    for (Map<String, Object> item: local) {
      LatLng point = new LatLng((double) item.get("lat"), (double) item.get("lng"));
      points.add(point);
      addTrackRecord(
              (String) item.get("poi_name"),
              (String) item.get("poi_addr"),
              (String) item.get("poi_tags"),
              DateUtils.formatMillis((long) item.get("time"))
      );
    }

    // 当天轨迹是否已完整缓存
    Cursor wholeCursor = trackStore.dbHelper.getReadableDatabase()
            .rawQuery("SELECT * FROM track_cache_whole WHERE uid = " + friendId + " AND date = ?",
                    new String[]{DateUtils.format(selectedDate.getTime(), "yyyy-MM-dd")});
    // A row for this uid and date means the whole day is stored locally, so no request is made.
    boolean isWholeCache = wholeCursor.getCount() > 0;
    wholeCursor.close();
    if (isWholeCache) {
      // 本地缓存请求
      dialog.dismiss();
      drawTrack();
      refreshRecords();
      return;
    }

    // NETWORK REQUEST
    HttpRequest httpRequest = new HttpRequest(this, "https://app.tracker.example/api/track/get.php");
    httpRequest.addParam("friend_id", friendId);
    // 只请求本地缓存最后一条之后的轨迹
    SQLiteDatabase maxDb = trackStore.dbHelper.getReadableDatabase();
    long cacheStart = DateUtils.parseMillis(startTime);
    Cursor maxCursor = maxDb.rawQuery("SELECT MAX(track_time) AS track_time FROM track_cache WHERE track_uid = "
            + friendId + " AND track_time >= " + cacheStart + " AND track_time <= " + DateUtils.parseMillis(endTime), null);
    while (maxCursor.moveToNext()) {
      Long maxTime = maxCursor.getLong(maxCursor.getColumnIndexOrThrow("track_time"));
      // The >= cacheStart check keeps the day start when the query yields no usable maximum.
      if (maxTime != null && maxTime >= cacheStart) {
        startTime = DateUtils.formatMillis(maxTime + 1000L);
      }
    }
    maxCursor.close();
    httpRequest.addParam("start_time", startTime);
    httpRequest.addParam("end_time", endTime);
    httpRequest.send(new TrackDataCallback(dialog));
  }

  /**
   * Handles the server's reply for the day and holds the loading tip so both outcomes can dismiss
   * it.
   */
  public class TrackDataCallback implements HttpCallback {
    public final FriendTrackActivity activity = FriendTrackActivity.this;
    public final QMUITipDialog dialog;

    public TrackDataCallback(QMUITipDialog dialog) {
      this.dialog = dialog;
    }

      @Override
      public void onSuccess(JSONObject data) {
        // All parsing, list and cache updates below run on the UI thread, the same thread onCreate
        // calls loadTrack on.
        runOnUiThread(() -> {
        try {
          // PARSE JSON
          JSONArray list = data.getJSONArray("location");
          for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            LatLng point = new LatLng(item.getDouble("lat"), item.getDouble("lng"));
            points.add(point);
            addTrackRecord(
                    item.getString("poi_name"),
                    item.getString("poi_addr"),
                    item.getString("poi_tags"),
                    item.getString("t")
            );
            // Each point is also written to track_cache, so the next load of this day finds it
            // locally and asks only for later points.
            trackStore.insertTrack(
                    friendId,
                    item.getDouble("lng"),
                    item.getDouble("lat"),
                    item.getString("poi_name"),
                    item.getString("poi_addr"),
                    item.getString("poi_tags"),
                    item.getString("t")
            );
          }

          // Only past days are marked complete; today can still gain points, so a later load still
          // asks the server.
          if (!DateUtils.format(selectedDate.getTime(),"yyyy-MM-dd").equals(DateUtils.format(new Date(),"yyyy-MM-dd"))) {
            trackStore.dbHelper.getWritableDatabase()
                    .execSQL("INSERT INTO track_cache_whole (uid, date) VALUES (?, ?)",
                            new Object[]{Long.valueOf(friendId), DateUtils.format(selectedDate.getTime(), "yyyy-MM-dd")});
          }

          dialog.dismiss();
          drawTrack();
          refreshRecords();
        } catch (JSONException e) {
          // 数据异常
          dialog.dismiss();
          // Points parsed before the bad item stay in points, trackRecords and the cache; nothing
          // is drawn for this load.
          runOnUiThread(new UiTaskU(this, 1));
          XLog.tag("FriendTrackActivity").build().e("轨迹数据异常:" + e.getMessage() + " data:" + data);
          e.printStackTrace();
        }
        });
      }

      @Override
      public void onFailure(int errorCode, String message) {
        // 发生错误
        dialog.dismiss();
        // The server's message is passed to UiTaskX, run on the UI thread.
        runOnUiThread(new UiTaskX(this, message, 0));
      }
  }

  /**
   * Draws the loaded points: a line when there are at least two, one marker per point, then the
   * camera move.
   */
  public final void drawTrack() {
    if (points.size() == 0) {
      // 空轨迹
      runOnUiThread(new UiTaskU(this, 0));
      return;
    }

    // 绘制路线
    if (points.size() > 1) {
      // Width 12 and an opaque ARGB colour (alpha FF).
      OverlayOptions options2 = new PolylineOptions()
              .width(12)
              .color(0xFF318EFE)
              .points(points);
      routeOverlay = baiduMap.addOverlay(options2);
    }

    // 绘制标点
    int size = points.size();
    for (int i = 0; i < size; i++) {
      LatLng point = points.get(i);
      float rotation = 0;
      BitmapDescriptor icon = dotIcon;
      // Each point except the last gets an arrow turned to the initial great-circle bearing toward
      // the next point; the last keeps the dot with rotation 0.
      if (i < size - 1) {
        LatLng point2 = points.get(i + 1);
        double lat1 = point.latitude * Math.PI / 180.0;
        double lat2 = point2.latitude * Math.PI / 180.0;
        double lon1 = point.longitude * Math.PI / 180.0;
        double lon2 = point2.longitude * Math.PI / 180.0;
        double y = Math.sin(lon2 - lon1) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) -
                Math.sin(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1);
        // atan2 gives -180..180 degrees after conversion, and the % 360 and +360 steps map it into
        // 0..360. For a next point due east on the equator x is 0 and y positive, giving 90; due
        // west gives -90, stored as 270.
        double bearing = Math.atan2(y, x);
        bearing = (bearing * 180.0 / Math.PI) % 360;
        bearing = bearing < 0 ? bearing + 360.0 : bearing;
        rotation = (float) bearing;
        icon = arrowIcon;
      }
      // Anchor 0.5, 0.5 centres the icon on the point, so the arrow turns about the exact
      // position.
      OverlayOptions options = new MarkerOptions()
              .position(point)
              .icon(icon)
              .rotate(rotation)
              .anchor(0.5f, 0.5f);
      Overlay overlay = baiduMap.addOverlay(options);
      markerOverlays.add(overlay);
    }

    // 移动镜头
    fitMapToTrack();
  }

  /**
   * Moves the camera only when autoFit is set: all points in view for two or more, zoom 18 on the
   * single point for one, nothing for none.
   */
  public void fitMapToTrack() {
    if (autoFit) {
      MapStatusUpdate update = null;
      int padding = DensityUtil.dp2px(this, 20);
      if (points.size() > 1) {
        int bottomPadding = DensityUtil.dp2px(this,70);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(points);
        // 20 dp padding on every side, with 70 dp more added to the last padding argument.
        update = MapStatusUpdateFactory.newLatLngBounds(
                builder.build(),
                padding,
                padding,
                padding,
                padding + bottomPadding
        );
      } else if (points.size() == 1) {
        LatLng point = points.get(0);
        update = MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder()
                        .target(point)
                        .zoom(18f)
                        .build()
        );
      } else {
        return;
      }
      baiduMap.animateMapStatus(update);
    }
  }


  /**
   * The MapView has to receive the activity's resume, pause, destroy and save-state calls, which
   * these overrides forward.
   */
  @Override
  public void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mapView.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)  {
    // Back with the calendar open only closes it and consumes the key; otherwise the default
    // handling runs.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (calendarView.getVisibility() == View.VISIBLE) {
        // HIDE CALENDAR
        toggleCalendar();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

}
