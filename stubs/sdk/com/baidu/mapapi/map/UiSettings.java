// Stand-in for the map SDK's gesture and control settings.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compass = true;
    private boolean rotateGestures = true;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
