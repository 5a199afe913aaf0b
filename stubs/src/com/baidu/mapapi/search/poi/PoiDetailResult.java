// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.poi.PoiDetailResult): only ever delivered as "no result".
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    PoiDetailResult(ERRORNO error) {
        super(error);
    }
}
