// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.IndoorRouteResult): a route search the app never starts.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
    IndoorRouteResult(ERRORNO error) {
        super(error);
    }
}
