/*
 * Turns one location result into label/value rows on the location test screen. Each callback
 * clears the activity's shared items list and appends nine rows built by createItem. It then
 * notifies the list adapter once and stops locationClient after the first result it receives.
 */
package app.listeners;

import cn.sollelor.location.ui.activity.LocationTestActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.PoiRegion;

import java.util.Date;

import util.DateUtils;

/**
 * 定位结果处理
 */
public class LocationReceiver extends BDAbstractLocationListener {

    public final LocationTestActivity activity;

    public LocationReceiver(LocationTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        this.activity.items.clear();
        PoiRegion poiRegion = bdLocation.getPoiRegion();
        // Empty defaults apply when the result has no POI region, so those rows show blanks
        // instead of failing on a null region.
        String poiName = "", poiTags = "", poiDirection = "";
        if (poiRegion != null) {
            poiName = poiRegion.getName();
            poiTags = poiRegion.getTags();
            poiDirection = poiRegion.getDerectionDesc();
        }
        // The time shown is when this callback ran, not a timestamp taken from the location
        // result.
        this.activity.items.add(LocationTestActivity.createItem(this.activity, "时间: ", DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss")));
        this.activity.items.add(LocationTestActivity.createItem(this.activity, "定位方式: ", bdLocation.getLocType() + "-" + bdLocation.getLocTypeDescription()));
        // Longitude is printed before latitude, joined by a comma.
        this.activity.items.add(LocationTestActivity.createItem(this.activity, "经纬度: ", bdLocation.getLongitude() + "," + bdLocation.getLatitude()));
        this.activity.items.add(LocationTestActivity.createItem(this.activity, "精度: ", bdLocation.getRadius() + "m"));
        this.activity.items.add(LocationTestActivity.createItem(this.activity, "地址: ", bdLocation.getAddrStr()));
        this.activity.items.add(LocationTestActivity.createItem(this.activity, "地址Des: ", bdLocation.getLocationDescribe()));
        this.activity.items.add(LocationTestActivity.createItem(this.activity, "PoiName: ", poiName + " " + poiDirection));
        this.activity.items.add(LocationTestActivity.createItem(this.activity, "PoiTags: ", poiTags));
        this.activity.items.add(LocationTestActivity.createItem(this.activity, "室内停车场: ", bdLocation.isInIndoorPark() ? "是" : "否"));
        // Notifying only after all nine rows are added refreshes the list once, not once per row.
        this.activity.listAdapter.notifyDataSetChanged(); // 通知绑定的数据发生变化了
        // Stopping here makes each start of the client produce a single displayed reading.
        this.activity.locationClient.stop();
    }
}
