// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.DrivingRouteLine): a driving route (never found here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public static class DrivingStep {
    }
}
