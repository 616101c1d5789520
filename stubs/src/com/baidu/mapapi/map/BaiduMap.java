// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map). It draws nothing: it keeps the
// status, the overlays and the listeners, and calls the listeners on the main looper as the SDK does.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<OverlayOptions> overlays = new ArrayList<>();
    /**
     * The SDK opens on Beijing at zoom 12.
     */
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private boolean loaded;
    private OnMapLoadedCallback onMapLoadedCallback;
    private OnMapTouchListener onMapTouchListener;
    private OnMapStatusChangeListener onMapStatusChangeListener;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    BaiduMap() {
    }

    /**
     * These three ignore their argument here; in the Baidu SDK they set the map type, 3D buildings
     * and the location layer.
     */
    public void setMapType(int mapType) {
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    /**
     * Moves the map at once, then reports start, change and finish with the new status.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus status = new MapStatus(update.target, update.zoom);
        mapStatus = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onMapStatusChangeListener != null) {
                    onMapStatusChangeListener.onMapStatusChangeStart(status);
                    onMapStatusChangeListener.onMapStatusChange(status);
                    onMapStatusChangeListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    /**
     * This returns nothing here, unlike the Baidu SDK, which returns the drawn Overlay.
     */
    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /**
     * The overlays added so far, in order.
     */
    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    /**
     * Called by MapView once it is attached; the map counts as loaded from then on.
     */
    void onAttached() {
        if (loaded) {
            return;
        }
        loaded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onMapLoadedCallback != null) {
                    onMapLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    void onTouch(MotionEvent motionEvent) {
        if (onMapTouchListener != null) {
            onMapTouchListener.onTouch(motionEvent);
        }
    }
}
