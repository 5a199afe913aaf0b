/*
 * Converts stored shop coordinates to Baidu map coordinates and measures straight-line distances.
 * It keeps the current location and city in static fields shared by every caller. Shop coordinates
 * arrive as integers equal to degrees times 1000000; the converting overloads divide them back and
 * pass the result to CoordinateConverter with GPS as the source type.
 */
package com.renrirex.carsharing.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.renrirex.isv.app.domain.ShopInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 地图的工具，如计算两点间的距离,gps 坐标转百度坐标
 */
public class MapUtil {

    /**
     * Stays null until a setter runs; FilterShopInfo treats null as an unknown location and
     * records -1.
     */
    public static LatLng currentLocation = null;

    public static String city = "";

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        MapUtil.city = city;
    }

    /**
     * A、B两点间的直线距离
     */
    public static int getDistanceFromAToB(LatLng ptStart, LatLng ptEnd) {

        double distance = DistanceUtil.getDistance(ptStart, ptEnd);

        // The cast truncates toward zero, so 152.9 becomes 152.
        return (int) distance;
    }

    /**
     * gps转成百度地图的坐标，参数为乘以1000000后的整数值
     */
    public static LatLng gpsTobaidu(int latitude, int longtitue) {
        // Dividing by 1000000.0 keeps the fraction, so 39915000 becomes 39.915; integer division
        // would give 39.
        double lat = latitude / 1000000.0;
        double lon = longtitue / 1000000.0;
        LatLng sourceLatLng = new LatLng(lat, lon);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();

        return desLatLng;
    }


    /**
     * gps转成百度地图的坐标
     */
    public static LatLng gpsTobaidu(LatLng sourceLatLng) {


        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        // sourceLatLng待转换坐标
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();

        return desLatLng;
    }

    /**
     * list中各项的gps坐标转成百度地图的坐标
     */
    public static LatLng[] gpsTobaidu(List shopList) {

        LatLng[] latlngs = null;
        if (shopList == null)
            return latlngs;

        if (shopList.size() <= 0)
            return latlngs;

        latlngs = new LatLng[shopList.size()];

        for (int i = 0; i < shopList.size(); i++) {
            // Each element must be a LinkedHashMap with "latitude" and "longitude" keys. A missing
            // key or non-integer text throws here instead of defaulting to 0 as in DataUtil.
            LinkedHashMap<String, Object> item = (LinkedHashMap<String, Object>) shopList.get(i);

            int latitude = Integer.parseInt(item.get("latitude").toString());
            int longtitue = Integer.parseInt(item.get("longitude").toString());

            LatLng sourceLatLng = new LatLng(latitude / 1000000.0, longtitue / 1000000.0);
            LatLng transLatLng = gpsTobaidu(sourceLatLng);

            latlngs[i] = transLatLng;
        }

        return latlngs;
    }


    /**
     * 有网点信息时，进行gps转百度操作
     */
    public static ArrayList<ShopInfo> gpsTobaidu(ArrayList<ShopInfo> shopList) {
        // An ArrayList<ShopInfo> argument selects this overload over the List one. It sets mLatLng
        // on each shop in place and returns the same list, or null when the list is null or empty.
        ArrayList<ShopInfo> lsitlatlng = null;
        if (shopList == null) {
            return lsitlatlng;
        }
        if (shopList.size() <= 0) {
            return lsitlatlng;
        }
        int i = 0;
        for (ShopInfo shopInfo : shopList) {
            int latitude = shopInfo.getLatitude();
            int longtitue = shopInfo.getLongitude();
            LatLng sourceLatLng = new LatLng(latitude / 1000000.0, longtitue / 1000000.0);
            LatLng transLatLng = gpsTobaidu(sourceLatLng);
            shopInfo.setmLatLng(transLatLng);
            shopList.set(i, shopInfo);
            i++;
        }

        return shopList;
    }

    public static LatLng getCurrentLocation() {
        return currentLocation;
    }

    public static void setCurrentLocation(int latitude, int longtitue) {
        // The ints are used as degrees unchanged, without the 1000000 scaling or the GPS-to-Baidu
        // conversion that the converters apply.
        LatLng sourceLatLng = new LatLng(latitude, longtitue);
        currentLocation = sourceLatLng;
    }

    public static void setCurrentLocation(LatLng sourceLatLng) {
        currentLocation = sourceLatLng;
    }

}
