// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.geocode.GeoCoder): reverse geocoding over the small place
// list of the search stand-ins (core.Places, places.json). A point's answer lists the places within the option's
// radius (nearest first, a page of pageSize), its address and city are those of the nearest place (within the radius,
// else the city of the nearest place anywhere); a point with no place within the radius answers RESULT_NOT_FOUND with
// that city only. The answer arrives later through the listener, on the main looper, as the SDK's does.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns whether the request was sent; the answer arrives later through the listener. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) return false;
        List<PoiInfo> near = Places.near(option.location, option.radius);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(
                near.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, option.location);
        int size = Math.max(1, option.pageSize);
        int from = Math.min(near.size(), Math.max(0, option.pageNum) * size);
        result.poiList.addAll(near.subList(from, Math.min(near.size(), from + size)));
        PoiInfo nearest = near.isEmpty() ? Places.nearest(option.location) : near.get(0);
        if (nearest != null) {
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.city = nearest.city;
            result.addressDetail = detail;
            if (!near.isEmpty()) result.address = nearest.city + nearest.area + nearest.address;
        }
        main.post(() -> {
            OnGetGeoCoderResultListener l = listener;
            if (l != null && !destroyed) l.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
