package com.telnerex.module_base.utils;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

/**
 * 功能：转换坐标的工具类
 */

public class CoordinateUtil {

    /**
     * GPS坐标转换为高德坐标
     * @param latitude  GPS纬度
     * @param longitude GPS经度
     * @param ctx
     * @return 转换失败返回null
     */
    public static LatLng fromGpsToAmap(double latitude, double longitude, Context ctx) {
        // Stays null if coord() or convert() throws, so callers must check for null.
        LatLng resultLaLng = null;
        // A new converter is made per call. The source type must be set with from() before the
        // point is converted.
        CoordinateConverter converter  = new CoordinateConverter(ctx);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标点 LatLng类型
        try {
            converter.coord(new LatLng(latitude,longitude));
            // 执行转换操作
            resultLaLng = converter.convert();
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultLaLng;
    }

    /**
     * 百度坐标转换为高德坐标
     * @param latitude BaiduLatitude
     * @param longitude BaiduLongitude
     * @param ctx
     * @return 转换失败返回null
     */
    public static LatLng fromBaiduToAmap(double latitude, double longitude,Context ctx) {
        // Same flow as fromGpsToAmap with a Baidu source. A failed conversion returns null.
        LatLng resultLaLng = null;
        CoordinateConverter converter = new CoordinateConverter(ctx);
        // CoordType.BAIDU 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.BAIDU);
        // sourceLatLng待转换坐标点 LatLng类型
        try {
            converter.coord(new LatLng(latitude,longitude));
            resultLaLng = converter.convert();
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultLaLng;
    }
}
