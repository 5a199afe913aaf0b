// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Marker): an icon at a point; the map draws it and reports taps on it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    /** The icon's point that sits on the position: bottom centre. */
    final float anchorX = 0.5f;
    final float anchorY = 1.0f;
    float rotate;
    float alpha = 1.0f;

    Marker() {
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
        changed();
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        changed();
    }

}
