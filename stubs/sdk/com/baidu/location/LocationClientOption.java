// Stand-in for the location SDK's request options.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    public enum FirstLocType { ACCURACY_IN_FIRST_LOC }

    /**
     * Mode, first-fix type, coordinate type and the notify flag are kept but never read here, so
     * unlike in the SDK they change nothing.
     */
    LocationMode mode = LocationMode.Hight_Accuracy;
    FirstLocType firstLocType = FirstLocType.ACCURACY_IN_FIRST_LOC;
    String coorType;
    int scanSpan;
    boolean openGnss, locationNotify, needAddress, needDescribe, needPoiList;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setFirstLocType(FirstLocType type) {
        firstLocType = type;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setScanSpan(int millis) {
        scanSpan = millis;
    }

    public void setOpenGnss(boolean open) {
        openGnss = open;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        needDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        needPoiList = need;
    }
}
