/*
 * Presenter for the map screen. Building it starts a once-a-second poll of the shared location
 * cache on a Timer thread. The first non-null location is posted to the UI thread, where it
 * centers the map, triggers a reverse geocode of that point and is stored on the view. Polling
 * also ends when the activity is finishing. setOnDialogloadingShow only forwards to the view.
 */
package com.prirebex.address.presenter;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.prirebex.address.view.IAddressMapView;
import com.prirebex.util.LocationUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AddressMapPresenterCompl implements IAddressMapPresenter {
    private Activity context;
    private IAddressMapView iAddressMapView;

    public AddressMapPresenterCompl(Activity context, IAddressMapView iAddressMapView) {
        this.context = context;
        this.iAddressMapView = iAddressMapView;
        initLocationService();
    }

    @Override
    public void initLocationService() {
        final Timer timer = new Timer();
        // 每秒检查一次定位结果，拿到后停止计时并在主线程更新地图
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Leaving the screen stops polling too.
                if (context.isFinishing()) {
                    timer.cancel();
                    return;
                }
                // Any non-null location is accepted here, whatever its type, unlike the
                // GPS-or-network check in the choose presenter.
                final BDLocation bdLocation = LocationUtils.getInstance().getCurrentLocation();
                if (bdLocation != null) {
                    timer.cancel();
                    // The view's methods touch the map and list widgets, so they are posted to the
                    // main thread rather than run on the timer thread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iAddressMapView.centerMyLocation(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                            // Centering comes first, then the lookup of the same point fills the
                            // list. The move caused by centering does not start a second lookup
                            // unless a touch has already set isTouchMap.
                            iAddressMapView.onMapStatusChangeFinished(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                            iAddressMapView.locationSucceed(bdLocation);
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    @Override
    public void setOnDialogloadingShow(boolean showLoading) {
        iAddressMapView.onSetDialogLoading(showLoading);
    }
}
