// Stand-in for the map SDK's map: keeps its overlays and map status; nothing is drawn.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    final List<Overlay> overlays = new ArrayList<>();
    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus;

    BaiduMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(this, options);
        overlays.add(overlay);
        return overlay;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Applied at once, with no animation; before the first call getMapStatus gives null, where
        // the SDK always has a status.
        mapStatus = update.apply(mapStatus, view.getWidth(), view.getHeight());
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** The callback runs once, after the view has been laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        // Fires after layout, not after map tiles load.
        if (view.isLaidOut()) {
            view.post(callback::onMapLoaded);
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onMapLoaded();
            }
        });
    }
}
