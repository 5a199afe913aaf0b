// Stand-in for the Baidu Map SDK (com.baidu.mapapi.utils.CoordinateConverter): converts a point to Baidu's BD09LL.
// GPS (WGS-84) and COMMON (GCJ-02) use the published offset formulas (no offset outside China); BD09MC (Baidu
// Mercator metres) is read back with a spherical Mercator, an approximation of Baidu's own projection.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        GPS, COMMON, BD09MC
    }

    private CoordType from = CoordType.COMMON;
    private LatLng source;

    public CoordinateConverter from(CoordType type) {
        if (type != null) from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        source = point;
        return this;
    }

    public LatLng convert() {
        if (source == null) return null;
        switch (from) {
            case GPS:
                return Offsets.gcjToBd(Offsets.wgsToGcj(source));
            case BD09MC:
                return Offsets.mercatorToLatLng(source);
            case COMMON:
            default:
                return Offsets.gcjToBd(source);
        }
    }
}
