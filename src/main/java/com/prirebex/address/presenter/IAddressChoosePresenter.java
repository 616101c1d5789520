/*
 * Contract the address choose view uses to run keyword searches and to start and stop location
 * polling.
 */
package com.prirebex.address.presenter;

import com.baidu.location.BDLocation;

public interface IAddressChoosePresenter {
    public void doSearch(BDLocation mBDLocation, String keyword);

    public void startGetLocation(AddressChoosePresentCompl.LocationListener locationListener);

    public void stopGetLoaction();
}
