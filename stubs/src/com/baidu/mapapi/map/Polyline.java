// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Polyline): a line through points on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Unlike the SDK's Polyline, this stub has no dotted-line getter or setter.
 */
public final class Polyline extends Overlay {
    List<LatLng> points;
    int width;
    int color;
    boolean dottedLine;

    Polyline() {
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
        changed();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
        changed();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        changed();
    }

}
