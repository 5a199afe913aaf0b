/*
 * Converts a GPS latitude and longitude to Amap coordinates with the Amap SDK converter. An
 * exception while building or converting the point is printed and null is returned, while one from
 * creating or configuring the converter propagates to the caller.
 */
package com.renrirex.carsharing.utils;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

public class CoordinateUtil {
    /**
     * GPS转高德坐标
     */
    public static LatLng fromGpsToAmap(double latitude, double longitude, Context mContext) {
        LatLng desLatLng = null;
        CoordinateConverter converter = new CoordinateConverter(mContext);
        converter.from(CoordinateConverter.CoordType.GPS);
        try {
            LatLng sourceLatLng = new LatLng(latitude, longitude);
            converter.coord(sourceLatLng);
            desLatLng = converter.convert();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desLatLng;
    }
}
