/*
 * Shows a list of title/value rows and starts a single high-accuracy location request with
 * address, description and nearby-POI data when the screen is created. The rows live in `items`,
 * which the `SimpleAdapter` reads. A `LocationReceiver` built with this activity is registered on
 * the client before it starts. If creating or starting the client throws, the list shows one error
 * row instead.
 */
package cn.sollelor.location.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.sollelor.location.R;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import base.BaseActivity;

import app.listeners.LocationReceiver;

import util.ActivityHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationTestActivity extends BaseActivity {
    public LocationClient locationClient;
    public ListView listView;
    public SimpleAdapter listAdapter;
    /**
     * Backing list of the adapter. After it changes, `notifyDataSetChanged` must be called before
     * the `ListView` shows the change.
     */
    public List<Map<String, Object>> items = new ArrayList<>();

    /**
     * Builds one row whose keys "title" and "value" match the `from` array given to the adapter in
     * `onCreate`. A differently keyed map would show empty text views.
     */
    public static Map createItem(LocationTestActivity activity, String title, String value) {
        Map<String, Object> item = new HashMap<>();
        item.put("title", title);
        item.put("value", value);
        return item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_locationtest);

        ActivityHolder activityHolder = new ActivityHolder(this, "定位测试", true);
        // The refresh button asks the running client for another fix. Because the scan span is 0,
        // each request gives one result. Without a client (it failed below) it does nothing.
        activityHolder.addRightImageButton(R.drawable.ic_refresh, view -> {
            if (locationClient != null) locationClient.requestLocation();
        });

        listView = findViewById(R.id.listView);

        // Each key in the `from` array fills the view at the same position in the `to` array. So
        // "title" goes to `R.id.title` and "value" goes to `R.id.value`.
        listAdapter = new SimpleAdapter(this, items, R.layout.location_item,
                new String[]{"title", "value"},
                new int[]{R.id.title, R.id.value});
        this.listView.setAdapter(listAdapter);

        // 使用单次定位
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式为高精度模式
        option.setCoorType("gcj02"); //设置返回经纬度坐标类型
        option.setScanSpan(0); //设置发起定位请求的间隔, 为0则为单次定位
        option.setOpenGnss(true);  //开启GNSS卫星定位
        option.setIsNeedAddress(true); //设置需要地址信息
        option.setIsNeedLocationDescribe(true);  //设置需要地址描述
        option.setIsNeedLocationPoiList(true);  //设置需要周边POI列表
        // If the constructor throws, `locationClient` stays null. If a later step throws, the
        // field is already set, so the refresh button and `onDestroy` still reach it.
        try {
            this.locationClient = new LocationClient(getApplicationContext()); //声明LocationClient
            this.locationClient.setLocOption(option); //传入LocationClient控制参数
            // The listener is registered before `start()`, so it is attached by the time the
            // single requested fix arrives.
            this.locationClient.registerLocationListener(new LocationReceiver(this));
            this.locationClient.start();
        } catch (Exception ex) {
            // The list is cleared first so that the error row is the only row shown.
            items.clear();
            items.add(createItem(this, "错误: ", "创建定位客户端失败，"+ex.getMessage()));
            listAdapter.notifyDataSetChanged();
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client and its listener, which holds this screen, stop with it.
        if (locationClient != null) locationClient.stop();
    }
}
