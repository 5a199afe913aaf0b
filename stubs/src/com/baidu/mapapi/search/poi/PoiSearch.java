// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiSearch): a keyword search in a city over the small
// place list of the search stand-ins (core.Places, places.json): the places of that city whose name or address holds
// the keyword, a page of pageCapacity of them. Pages count from 0, as the SDK's pageNum does. The answer arrives later
// through the listener, on the main looper, as the SDK's does.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;

import java.util.List;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Returns whether the request was sent; the answer arrives later through the listener. */
    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null || option.city == null || option.keyword == null) return false;
        List<PoiInfo> found = Places.find(option.city, option.keyword);
        int size = Math.max(1, option.pageCapacity);
        int from = Math.min(found.size(), Math.max(0, option.pageNum) * size);
        final PoiResult result = new PoiResult(found.subList(from, Math.min(found.size(), from + size)));
        main.post(() -> {
            OnGetPoiSearchResultListener l = listener;
            if (l != null && !destroyed) l.onGetPoiResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
