// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.PolylineOptions): what a Polyline is made from.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's class also takes per-segment colours and textures; this stub keeps one colour only.
 */
public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5;
    private int color = 0xFF000000;
    private boolean dottedLine;
    private int zIndex;
    private boolean visible = true;
    private Bundle extraInfo;

    public PolylineOptions points(List<LatLng> points) {
        if (points == null) throw new IllegalArgumentException("BDMapSDKException: points list can not be null");
        if (points.size() < 2) throw new IllegalArgumentException("BDMapSDKException: points count can not less than 2");
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        if (width > 0) this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions dottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    Overlay createOverlay() {
        if (points == null) throw new IllegalStateException("BDMapSDKException: when you add polyline, you must at least supply 2 points");
        Polyline p = new Polyline();
        p.points = points;
        p.width = width;
        p.color = color;
        p.dottedLine = dottedLine;
        p.zIndex = zIndex;
        p.visible = visible;
        p.extraInfo = extraInfo;
        return p;
    }
}
