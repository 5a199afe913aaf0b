// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Projection): converts between map points and view pixels with a
// Web-Mercator projection around the current status (256 px world at zoom 0, no rotation).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    static final int DEFAULT_SIZE = 512;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width > 0 ? width : DEFAULT_SIZE;
        this.height = height > 0 ? height : DEFAULT_SIZE;
    }

    static double worldX(double lng, double zoom) {
        return (lng + 180.0) / 360.0 * 256.0 * Math.pow(2, zoom);
    }

    static double worldY(double lat, double zoom) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, lat));
        double s = Math.sin(Math.toRadians(clamped));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256.0 * Math.pow(2, zoom);
    }

    private static double lngOf(double x, double zoom) {
        return x / (256.0 * Math.pow(2, zoom)) * 360.0 - 180.0;
    }

    private static double latOf(double y, double zoom) {
        double n = Math.PI - 2.0 * Math.PI * y / (256.0 * Math.pow(2, zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    private double centreX() {
        return width / 2.0;
    }

    private double centreY() {
        return height / 2.0;
    }

    /**
     * This stub ignores the status's rotate and overlook, so a rotated or tilted map converts as
     * if flat and north-up; the SDK's projection follows the rotated, tilted view.
     */
    public Point toScreenLocation(LatLng point) {
        if (point == null || status.target == null) return null;
        double x = worldX(point.longitude, status.zoom) - worldX(status.target.longitude, status.zoom) + centreX();
        double y = worldY(point.latitude, status.zoom) - worldY(status.target.latitude, status.zoom) + centreY();
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null || status.target == null) return null;
        double x = worldX(status.target.longitude, status.zoom) + point.x - centreX();
        double y = worldY(status.target.latitude, status.zoom) + point.y - centreY();
        return new LatLng(latOf(y, status.zoom), lngOf(x, status.zoom));
    }

    /** Pixels that a distance in metres covers at the equator at the current zoom. */
    public float metersToEquatorPixels(float meters) {
        double metresPerPixel = 40075016.686 / (256.0 * Math.pow(2, status.zoom));
        return (float) (meters / metresPerPixel);
    }
}
