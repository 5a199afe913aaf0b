// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MarkerOptions): what a Marker is made from.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * The SDK's class also sets anchor, alpha, title and dragging; this stub has none of them.
 */
public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float rotate;
    private int zIndex;
    private Bundle extraInfo;

    public MarkerOptions position(LatLng position) {
        if (position == null) throw new IllegalArgumentException("BDMapSDKException: when you add marker, you must set the position");
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        if (icon == null) throw new IllegalArgumentException("BDMapSDKException: marker's icon can not be null");
        this.icon = icon;
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public int getZIndex() {
        return zIndex;
    }

    @Override
    Overlay createOverlay() {
        if (position == null) throw new IllegalStateException("BDMapSDKException: when you add marker, you must set the position");
        Marker m = new Marker();
        m.position = position;
        m.icon = icon;
        m.rotate = rotate;
        m.zIndex = zIndex;
        m.extraInfo = extraInfo;
        return m;
    }
}
