/*
 * Applies one friend's location result to NearbyFragment's rows on the list's UI thread. On
 * success, every row whose uid equals the id gets its time and address replaced, and a UiTaskU
 * with code 3 is posted for each match.
 */
package app.nearby;

import app.friend.LocationLoader;
import app.listeners.UiTaskU;
import util.DateUtils;

import java.util.List;
import java.util.Map;

public class PeerLocationCallback
        implements LocationLoader.LocationCallback {
    public final NearbyFragment owner;

    public PeerLocationCallback(NearbyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationResult(long id, double latitude, double longitude, String address, String updateTime, boolean status, String avatarId) {
        this.owner.recyclerView.post(() -> {
        List<Map<String, Object>> items;
        NearbyFragment owner = this.owner;
        if (status) {
            items = owner.items;
            for (Map<String, Object> item : items) {
                // The uid is read back as a boxed Long and compared by value after unboxing.
                if ((Long) item.get("uid") == id) {
                    // A time that parses to 0 ms is shown as "--", matching how refreshItems
                    // displays a zero timestamp.
                    item.put("update_time", DateUtils.parseMillis(updateTime) == 0 ? "--" : updateTime);
                    item.put("address", address.length() == 0 ? "定位中..." : address);
                    owner.recyclerView.post(new UiTaskU(this, 3));
                }
            }
        }
        });
    }
}
