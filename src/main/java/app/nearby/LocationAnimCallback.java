/*
 * Handles a location lookup result for LocationMapFragment by moving all work onto the image
 * view's UI queue. The view's animation is stopped and a MainUiTask is queued. A successful result
 * is then saved to history, copied into the fragment's shared state and shown by updating the
 * marker.
 */
package app.nearby;

import android.widget.ImageView;

import util.DateUtils;
import app.friend.LocationLoader;
import app.listeners.MainUiTask;

public class LocationAnimCallback
        implements LocationLoader.LocationCallback {
    public final LocationMapFragment holder;
    public final ImageView imageView;

    public LocationAnimCallback(LocationMapFragment holder, ImageView imageView) {
        this.holder = holder;
        this.imageView = imageView;
    }

    @Override
    public void onLocationResult(long id, double latitude, double longitude, String address, String updateTime, boolean status, String avatarId) {
        imageView.post(() -> {
        imageView.clearAnimation();
        // This task is queued whether or not the lookup succeeded.
        imageView.post(new MainUiTask(this, 4));
        // A failed lookup leaves the stored history and state unchanged.
        if (status) {
            this.holder.historyStore
                    .saveLocation(id, latitude, longitude, address, updateTime);
            this.holder.state.latitude = latitude;
            this.holder.state.longitude = longitude;
            this.holder.state.address = address;
            // The update time string is parsed into epoch milliseconds before it is stored in
            // state.
            this.holder.state.updateTime = DateUtils.parseCalendar(updateTime)
                    .getTimeInMillis();
            this.holder.updateMarker(true);
        }
        });
    }
}
