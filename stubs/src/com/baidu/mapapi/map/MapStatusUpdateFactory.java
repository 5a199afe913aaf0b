// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatusUpdateFactory): builds status changes (move, zoom, fit a box).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Unlike the SDK's factory, this stub has no zoomIn, zoomOut, zoomBy or scrollBy.
 */
public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate((current, w, h) -> {
            if (status == null) return current;
            return new MapStatus(status.target != null ? status.target : current.target,
                    Float.isNaN(status.zoom) ? current.zoom : status.zoom,
                    status.rotate, status.overlook, null);
        });
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate((current, w, h) -> target == null ? current
                : new MapStatus(target, current.zoom, current.rotate, current.overlook, null));
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new MapStatusUpdate((current, w, h) -> new MapStatus(target != null ? target : current.target, zoom,
                current.rotate, current.overlook, null));
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate((current, w, h) -> new MapStatus(current.target, zoom,
                current.rotate, current.overlook, null));
    }

    /** Centres the box and takes the largest zoom at which it fits the map view. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds) {
        return new MapStatusUpdate((current, w, h) -> fit(current, bounds, w, h));
    }

    /** Centres the box and takes the largest zoom at which it fits a w × h pixel area. */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height) {
        return new MapStatusUpdate((current, w, h) -> fit(current, bounds, width, height));
    }

    /** Fits the box into the map view less the given paddings (pixels). */
    public static MapStatusUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingLeft, final int paddingTop,
                                                  final int paddingRight, final int paddingBottom) {
        return new MapStatusUpdate((current, w, h) -> fit(current, bounds,
                Math.max(1, w - paddingLeft - paddingRight), Math.max(1, h - paddingTop - paddingBottom)));
    }

    private static MapStatus fit(MapStatus current, LatLngBounds bounds, int w, int h) {
        if (bounds == null) return current;
        if (w <= 0) w = Projection.DEFAULT_SIZE;
        if (h <= 0) h = Projection.DEFAULT_SIZE;
        double x1 = Projection.worldX(bounds.southwest.longitude, 0);
        double x2 = Projection.worldX(bounds.northeast.longitude, 0);
        double y1 = Projection.worldY(bounds.southwest.latitude, 0);
        double y2 = Projection.worldY(bounds.northeast.latitude, 0);
        double dx = Math.abs(x2 - x1), dy = Math.abs(y2 - y1);
        double zx = dx <= 0 ? BaiduMap.MAX_ZOOM : Math.log(w / dx) / Math.log(2);
        double zy = dy <= 0 ? BaiduMap.MAX_ZOOM : Math.log(h / dy) / Math.log(2);
        float zoom = (float) Math.min(BaiduMap.MAX_ZOOM, Math.min(zx, zy));
        return new MapStatus(bounds.getCenter(), zoom, current.rotate, current.overlook, null);
    }
}
