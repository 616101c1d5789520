// Stand-in for the Baidu search SDK's GeoCoder (com.baidu.mapapi.search.geocode): reverse geocodes
// against the place list shipped in stubs/ and answers on the main looper, as the SDK does.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * The address of the place nearest the point, and the places near the point, nearest first.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        // Even a far point gets the nearest listed place's address, not the address at the point.
        PoiInfo nearest = Places.nearest(option.location);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(nearest.city + nearest.address,
                option.location, Places.near(option.location));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    /** Releases the listener: a destroyed GeoCoder answers no more. */
    public void destroy() {
        listener = null;
    }
}
