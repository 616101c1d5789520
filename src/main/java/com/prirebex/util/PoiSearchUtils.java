/*
 * Runs a keyword search for points of interest within a city through the Baidu map SDK, ten
 * results per page, and hands each result page to a listener supplied by the caller.
 */
package com.prirebex.util;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

public class PoiSearchUtils {

    /**
     * A new PoiSearch is made per call and is destroyed only when the listener returns true;
     * returning false leaves it alive. The listener must not be null, since it is called without a
     * check.
     */
    public static void search(final String cityName, final String key, final int page, final onSearchSuccessListener listener) {
        final PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                if(listener.onSearchSuccess(poiResult)){
                    poiSearch.destroy();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }
        });
        poiSearch.searchInCity((new PoiCitySearchOption())
                .keyword(key)
                .city(cityName)
                .pageNum(page)
                .pageCapacity(10));
    }

    public interface onSearchSuccessListener {
        boolean onSearchSuccess(PoiResult poiResult);
    }
}
