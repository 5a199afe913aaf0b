// Stand-in for the Baidu Map SDK (com.baidu.mapapi.search.route.RoutePlanSearch): there is no routing service here, so
// every search answers "no result" (RESULT_NOT_FOUND) through the listener, on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Only driving and walking searches exist here; the SDK's RoutePlanSearch also offers transit,
 * mass-transit and biking searches.
 */
public class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null || option.from == null || option.to == null) return false;
        final DrivingRouteResult result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        main.post(() -> {
            OnGetRoutePlanResultListener l = listener;
            if (l != null && !destroyed) l.onGetDrivingRouteResult(result);
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (destroyed || option == null || option.from == null || option.to == null) return false;
        final WalkingRouteResult result = new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        main.post(() -> {
            OnGetRoutePlanResultListener l = listener;
            if (l != null && !destroyed) l.onGetWalkingRouteResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
