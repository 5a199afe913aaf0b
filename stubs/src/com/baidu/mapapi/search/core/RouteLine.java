// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.core.RouteLine): one route found by a route search (the
// stand-in search finds none).
package com.baidu.mapapi.search.core;

public class RouteLine<T> {
}
