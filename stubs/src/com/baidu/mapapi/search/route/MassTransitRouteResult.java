// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.MassTransitRouteResult): a route search the app never starts.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
    MassTransitRouteResult(ERRORNO error) {
        super(error);
    }
}
