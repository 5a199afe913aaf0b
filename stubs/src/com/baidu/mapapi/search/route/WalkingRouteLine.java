// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.WalkingRouteLine): a walking route (never found here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    public static class WalkingStep {
    }
}
