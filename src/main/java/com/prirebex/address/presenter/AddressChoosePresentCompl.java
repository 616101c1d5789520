/*
 * Presenter for the address choose view. doSearch runs a keyword POI search in the city of a given
 * location and passes non-null results to the view. startGetLocation polls the shared location
 * cache once a second on a Timer thread until it holds a GPS or network fix, then reports that fix
 * through a LocationListener.
 */
package com.prirebex.address.presenter;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.poi.PoiResult;
import com.prirebex.address.view.IAddressChooseView;
import com.prirebex.util.LocationUtils;
import com.prirebex.util.PoiSearchUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AddressChoosePresentCompl implements IAddressChoosePresenter {
    private IAddressChooseView iAddressChooseView;

    /**
     * Invoked on the Timer's background thread, not the main thread, so an implementer must switch
     * threads before touching views.
     */
    public interface LocationListener {
        public void getLocationSuccess(BDLocation location);
    }

    public AddressChoosePresentCompl(IAddressChooseView iAddressChooseView) {
        this.iAddressChooseView = iAddressChooseView;
    }

    @Override
    public void doSearch(BDLocation mBDLocation, String keyword) {
        PoiSearchUtils.search(mBDLocation.getCity(), keyword, 0, new PoiSearchUtils.onSearchSuccessListener() {
            @Override
            public boolean onSearchSuccess(PoiResult result) {
                if (result != null) {
                    iAddressChooseView.searchResult(result);
                }
                return false;
            }
        });
    }

    @Override
    public void startGetLocation(final LocationListener locationListener) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                BDLocation mBDLocation = LocationUtils.getInstance().getCurrentLocation();
                if (mBDLocation != null) {
                    // A location of any other type is ignored, and the next tick one second later
                    // tries again.
                    if (mBDLocation.getLocType() == BDLocation.TypeGpsLocation || mBDLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                        locationListener.getLocationSuccess(mBDLocation);
                        // Cancelling after the callback stops further ticks, so the listener is
                        // called at most once.
                        timer.cancel();
                    }
                }
            }
        }, 0, 1000);
    }

    @Override
    public void stopGetLoaction() {

    }
}
