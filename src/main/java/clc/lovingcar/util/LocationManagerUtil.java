/*
 * A lazily created singleton keeps the current longitude and latitude, starting from a fixed
 * default. initLocation feeds it from every enabled location provider, first with each provider's
 * last known fix and then through periodic updates to onLocationChanged. Readers get the latest
 * values through the getters.
 */
package clc.lovingcar.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 当前位置: x 为经度, y 为纬度. 定位之前是固定的默认位置.
 */
public class LocationManagerUtil implements LocationListener {

    private static LocationManagerUtil instance;

    /**
     * These coordinates are used until the first fix arrives or if permission is missing.
     */
    private double xpoint = 119.296;
    private double ypoint = 26.074;

    /**
     * The method is synchronized, so concurrent first calls share one instance.
     */
    public static synchronized LocationManagerUtil getInstace() {
        if (instance == null) {
            instance = new LocationManagerUtil();
        }
        return instance;
    }

    public void initLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Providers are visited in list order. A later provider's last known fix overwrites an
            // earlier one's.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                // Updates arrive at most every 60000 ms and only after at least 100 m of movement,
                // each going to onLocationChanged.
                manager.requestLocationUpdates(provider, 60 * 1000, 100, this);
            }
        } catch (SecurityException e) {
            // 没有定位权限时保持默认位置
        }
    }

    public double getXpoint() {
        return xpoint;
    }

    public double getYpoint() {
        return ypoint;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Longitude is stored as x and latitude as y.
        xpoint = location.getLongitude();
        ypoint = location.getLatitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
