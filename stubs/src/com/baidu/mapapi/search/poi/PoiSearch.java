// Stand-in for the Baidu search SDK's PoiSearch (com.baidu.mapapi.search.poi): searches the place
// list shipped in stubs/ and answers on the main looper, as the SDK does.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * The places of the city whose name or address contains the keyword, in file order, cut to the
     * page asked for.
     */
    public void searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> matches = new ArrayList<>();
        for (PoiInfo poiInfo : Places.all()) {
            if (poiInfo.city.equals(option.city)
                    && (poiInfo.name.contains(option.keyword) || poiInfo.address.contains(option.keyword))) {
                matches.add(poiInfo);
            }
        }
        int from = Math.min(option.pageNum * option.pageCapacity, matches.size());
        int to = Math.min(from + option.pageCapacity, matches.size());
        final PoiResult result = new PoiResult(new ArrayList<>(matches.subList(from, to)));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    /**
     * Results still on their way are dropped.
     */
    public void destroy() {
        listener = null;
    }
}
