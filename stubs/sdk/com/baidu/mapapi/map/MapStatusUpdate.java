// Stand-in for the map SDK's camera change: a new status, or bounds to fit with padding.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int[] padding;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int[] padding) {
        this.status = status;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** Bounds are centred; the zoom fits them into the view (Web Mercator, 256 px tiles) once it has a size. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (status != null) return status;
        float zoom = current != null ? current.zoom : new MapStatus.Builder().build().zoom;
        int w = width - padding[0] - padding[2], h = height - padding[1] - padding[3];
        if (w > 0 && h > 0) {
            double dx = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
            double dy = (y(bounds.northeast.latitude) - y(bounds.southwest.latitude)) / (2 * Math.PI);
            zoom = (float) Math.min(21, Math.log(Math.min(w / (256 * dx), h / (256 * dy))) / Math.log(2));
        }
        return new MapStatus(bounds.getCenter(), zoom);
    }

    private static double y(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
