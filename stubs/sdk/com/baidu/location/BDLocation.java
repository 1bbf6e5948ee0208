// Stand-in for the location SDK's fix: filled by LocationClient from the platform.
package com.baidu.location;

public class BDLocation {
    int locType;
    String locTypeDescription;
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    String addrStr, province, city, district, town, locationDescribe;
    PoiRegion poiRegion;
    boolean inIndoorPark;

    /**
     * Types here are 1, 2, -1 and -2, unlike the SDK's codes, such as 61 for satellite and 161 for
     * network fixes.
     */
    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTown() {
        return town;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public PoiRegion getPoiRegion() {
        return poiRegion;
    }

    public boolean isInIndoorPark() {
        return inIndoorPark;
    }
}
