/*
 * Callbacks an address-choosing screen provides: clearing text, receiving POI search results,
 * supplying current location.
 */
package com.prirebex.address.view;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.poi.PoiResult;

public interface IAddressChooseView {
    void clearText();

    void searchResult(PoiResult poiResult);

    BDLocation getCurrentLocation();
}
