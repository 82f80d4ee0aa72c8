/*
 * Keeps one process-wide instance bound to the LocationManager of the application context.
 * getLngAndLat hands the caller the last known position at once, then registers the single
 * locationListener for updates. That listener sends each change to whichever listener was passed
 * in last; removeListener clears it and stops the updates.
 */
package cn.vallarix.piecework.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 定位：先给出最近一次的位置，再持续回调位置变化。
 */
public class GPSUtils {
    @SuppressLint("StaticFieldLeak")
    private static GPSUtils instance;
    private final LocationManager locationManager;
    /**
     * Replaced on each getLngAndLat call, so only the latest caller receives changes.
     */
    private OnLocationResultListener mListener;

    /**
     * One shared listener object, so removeUpdates in removeListener takes off exactly what
     * requestLocationUpdates registered.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mListener != null) {
                mListener.OnLocationChange(location);
            }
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
    };

    private GPSUtils(Context context) {
        // Going through the application context keeps the singleton from holding on to a passed-in
        // Activity.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GPSUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GPSUtils(context);
        }
        return instance;
    }

    /**
     * 最近位置（先 GPS 后网络）交给 onLocationResult，之后的变化交给 OnLocationChange。
     * 返回 "经度,纬度"，没有位置时返回 ""。
     */
    @SuppressLint("MissingPermission")
    public String getLngAndLat(OnLocationResultListener listener) {
        mListener = listener;
        Location location = null;
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // Called even when neither provider has a fix, so the listener may receive null.
            listener.onLocationResult(location);
            // Updates come from GPS when it is enabled, and from the network provider otherwise.
            String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // Updates arrive at most every 3000 ms, and only after a move of at least 1 metre.
            locationManager.requestLocationUpdates(provider, 3000, 1, locationListener);
        } catch (SecurityException | IllegalArgumentException e) {
            // 没有定位权限或没有该定位方式
            e.printStackTrace();
        }
        // Longitude comes first: longitude 120.5 and latitude 30.25 give "120.5,30.25". If an
        // exception is caught, any location already read is still returned.
        return location == null ? "" : location.getLongitude() + "," + location.getLatitude();
    }

    /** 停止位置更新 */
    public void removeListener() {
        mListener = null;
        locationManager.removeUpdates(locationListener);
    }

    public interface OnLocationResultListener {
        void onLocationResult(Location location);

        void OnLocationChange(Location location);
    }
}
