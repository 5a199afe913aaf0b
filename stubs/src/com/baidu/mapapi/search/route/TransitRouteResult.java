// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.TransitRouteResult): a route search the app never starts.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
    TransitRouteResult(ERRORNO error) {
        super(error);
    }
}
