package com.prirebex.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * App-wide Baidu location: one client, the last fix, and the city the user chose.
 */
public class LocationUtils {
    private static LocationUtils instance;

    private LocationClient locationClient;
    /**
     * Read by the Timer threads that poll for the first fix.
     */
    private volatile BDLocation currentLocation;
    /**
     * 75 is the city MainActivity falls back to until a fix or a choice sets it.
     */
    private int cityCode = 75;

    private LocationUtils() {
    }

    /**
     * Synchronized so two first callers cannot create two instances, and with them two clients.
     */
    public static synchronized LocationUtils getInstance() {
        if (instance == null) {
            instance = new LocationUtils();
        }
        return instance;
    }

    /**
     * Creates the client once and starts it on every call, so it runs again after stopLocation.
     */
    public void initLocationService(Context context) {
        if (locationClient == null) {
            // The application context, so the long-lived client does not hold the activity that
            // started it.
            locationClient = new LocationClient(context.getApplicationContext());
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Every callback replaces the fix. The volatile write makes it visible to the
                    // polling threads.
                    currentLocation = location;
                }
            });
        }
        locationClient.start();
    }

    /**
     * The last fix, or null before the first one.
     */
    public BDLocation getCurrentLocation() {
        return currentLocation;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
