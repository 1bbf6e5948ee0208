// Stand-in for the location SDK's client: fixes come from Android's LocationManager, addresses from Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean agreed;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            deliver();
            // Any positive span repeats here, while the SDK locates only once for spans under 1000
            // ms.
            if (option.scanSpan > 0) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        if (!agreed) throw new IllegalStateException("privacy not agreed");
        this.context = context;
    }

    public static void setAgreePrivacy(boolean agree) {
        agreed = agree;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    /** One fix now on the main thread, then one every scan span while it is > 0. */
    public void start() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void requestLocation() {
        handler.post(this::deliver);
    }

    private void deliver() {
        BDLocation result = locate();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(result);
        }
    }

    /** Types: 1 satellite fix, 2 network fix; -1 no fix known, -2 no location permission. */
    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location fix = null;
        try {
            LocationManager manager = context.getSystemService(LocationManager.class);
            // Only cached fixes are read and none is requested, so a device without one gets -1
            // each time, where the SDK locates actively.
            if (option.openGnss) fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            result.locType = -2;
            result.locTypeDescription = e.getMessage();
            return result;
        }
        if (fix == null) {
            result.locType = -1;
            result.locTypeDescription = "no location known";
            return result;
        }
        result.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 1 : 2;
        result.locTypeDescription = fix.getProvider();
        // Platform coordinates are WGS84 and pass unconverted, while the SDK returns the
        // coordinate type asked for.
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.radius = fix.getAccuracy();
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) fill(result, found.get(0));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void fill(BDLocation result, Address a) {
        result.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        result.province = text(a.getAdminArea());
        result.city = text(a.getLocality());
        result.district = text(a.getSubLocality());
        result.town = text(a.getThoroughfare());
        if (option.needDescribe && a.getFeatureName() != null) result.locationDescribe = "在" + a.getFeatureName() + "附近";
        if (option.needPoiList && a.getPremises() != null) result.poiRegion = new PoiRegion(a.getPremises(), "", "");
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
