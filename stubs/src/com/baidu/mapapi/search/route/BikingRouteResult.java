// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.BikingRouteResult): a route search the app never starts.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
    BikingRouteResult(ERRORNO error) {
        super(error);
    }
}
