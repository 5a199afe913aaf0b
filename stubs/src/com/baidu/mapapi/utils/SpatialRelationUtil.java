// Stand-in for the Baidu Map SDK (com.baidu.mapapi.utils.SpatialRelationUtil): point-in-polygon (ray casting; a point
// on an edge counts as inside).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    public static boolean isPolygonContainsPoint(List<LatLng> polygon, LatLng point) {
        if (polygon == null || polygon.size() < 3 || point == null) return false;
        double x = point.longitude, y = point.latitude;
        boolean inside = false;
        int n = polygon.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = polygon.get(i), b = polygon.get(j);
            if (a == null || b == null) continue;
            if (onSegment(a, b, x, y)) return true;
            if ((a.latitude > y) != (b.latitude > y)) {
                double cross = (b.longitude - a.longitude) * (y - a.latitude) / (b.latitude - a.latitude) + a.longitude;
                if (x < cross) inside = !inside;
            }
        }
        return inside;
    }

    private static boolean onSegment(LatLng a, LatLng b, double x, double y) {
        double cross = (b.longitude - a.longitude) * (y - a.latitude) - (b.latitude - a.latitude) * (x - a.longitude);
        if (Math.abs(cross) > 1e-12) return false;
        return x >= Math.min(a.longitude, b.longitude) - 1e-12 && x <= Math.max(a.longitude, b.longitude) + 1e-12
                && y >= Math.min(a.latitude, b.latitude) - 1e-12 && y <= Math.max(a.latitude, b.latitude) + 1e-12;
    }
}
