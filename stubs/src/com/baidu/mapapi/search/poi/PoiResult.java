// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiResult): the places a POI search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois = new ArrayList<>();

    PoiResult(ERRORNO error) {
        super(error);
    }

    /** A page of places found: NO_ERROR with them, RESULT_NOT_FOUND when there are none. */
    PoiResult(List<PoiInfo> found) {
        super(found.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
        pois.addAll(found);
    }

    /** The places found; null when there are none, as the SDK. */
    public List<PoiInfo> getAllPoi() {
        return pois.isEmpty() ? null : pois;
    }

}
