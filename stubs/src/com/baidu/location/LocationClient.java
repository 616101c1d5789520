// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location). It reports the
// position Android's LocationManager last had (GPS first, then network), resolved through the place
// list shipped in stubs/. Coordinates are taken as they are (no WGS84 to bd09ll shift).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Locates once and reports the fix to the listener on the main looper. Nothing is reported
     * when the device knows no position, or when the client was stopped before.
     */
    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = locate();
                if (started && location != null) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last;
        int locType = BDLocation.TypeGpsLocation;
        try {
            // This reads only the cached last fix and never asks for a new one, unlike the Baidu
            // SDK, which locates afresh.
            last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                locType = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException e) {
            // No location permission yet: the device gives no position.
            return null;
        }
        if (last == null) {
            return null;
        }
        LatLng point = new LatLng(last.getLatitude(), last.getLongitude());
        PoiInfo nearest = Places.nearest(point);
        List<Poi> poiList = new ArrayList<>();
        for (PoiInfo poiInfo : Places.near(point)) {
            poiList.add(new Poi(poiInfo.name));
        }
        return new BDLocation(locType, point.latitude, point.longitude, nearest.city,
                String.valueOf(Places.cityCode(nearest.city)), nearest.name,
                new Address(nearest.city + nearest.address), poiList);
    }
}
