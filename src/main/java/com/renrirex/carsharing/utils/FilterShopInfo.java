/*
 * Computes each shop's distance from the current location stored in MapUtil, saves it on the shop,
 * and returns the shops sorted with DistanceSort. Each shop's scaled GPS integers are converted to
 * Baidu coordinates before measuring. A distance of -1 marks that no current location is known.
 * The three methods differ in which shops they return: those with a positive distance, all of
 * them, or those in one area code.
 */
package com.renrirex.carsharing.utils;

import com.baidu.mapapi.model.LatLng;
import com.renrirex.isv.app.domain.ShopInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 网点信息过滤类
 */
public class FilterShopInfo {

    /**
     * 功能描述：获取距离当前地点大于0米的shop集合，按距离排序
     */
    public static List<ShopInfo> getNearbyShopInfoList(List<ShopInfo> shopInfos) {

        LatLng currentLocation = MapUtil.getCurrentLocation();

        List<ShopInfo> list = new ArrayList<ShopInfo>();

        for (ShopInfo shopInfo : shopInfos) {

            LatLng transformLatLng = MapUtil.gpsTobaidu(shopInfo.getLatitude(), shopInfo.getLongitude());

            // With no current location every distance is -1, so this method then returns an empty
            // list; a shop at distance 0 is also left out by the check below.
            int distance = currentLocation == null ? -1 : MapUtil.getDistanceFromAToB(currentLocation, transformLatLng);

            shopInfo.setDistance(distance);

            if (distance > 0) {
                list.add(shopInfo);
            }
        }
        if (list.size() <= 1) {
            return list;
        }

        DistanceSort comparator = new DistanceSort();

        Collections.sort(list, comparator);

        return list;
    }

    /**
     * 功能描述：计算各网点距离并按距离排序
     */
    public static List<ShopInfo> getShopInfoListByAreaCode(List<ShopInfo> shopInfos) {

        LatLng currentLocation = MapUtil.getCurrentLocation();

        // Keeps every shop: the input list itself is sorted in place and returned, and each shop's
        // distance field is overwritten.
        for (ShopInfo shopInfo : shopInfos) {

            LatLng transformLatLng = MapUtil.gpsTobaidu(shopInfo.getLatitude(), shopInfo.getLongitude());

            int distance = currentLocation == null ? -1 : MapUtil.getDistanceFromAToB(currentLocation, transformLatLng);

            shopInfo.setDistance(distance);
        }
        if (shopInfos.size() <= 1) {
            return shopInfos;
        }
        DistanceSort comparator = new DistanceSort();

        Collections.sort(shopInfos, comparator);

        return shopInfos;
    }

    /**
     * 功能描述：按区域代码筛选网点并按距离排序，只使用最后一个区域代码
     */
    public static List<ShopInfo> getShopInfoListByAreaCod(List<ShopInfo> shopInfos, String[] splitAreaCode) {

        LatLng currentLocation = MapUtil.getCurrentLocation();

        List<ShopInfo> list = new ArrayList<ShopInfo>();

        String findAreaCode = null;

        // The loop leaves findAreaCode holding the last element, so for {"110000","110100"} only
        // shops with area code "110100" are kept.
        for (int i = 0, len = splitAreaCode.length; i < len; i++) {
            findAreaCode = splitAreaCode[i];
        }

        for (ShopInfo shopInfo : shopInfos) {

            if (findAreaCode.equals(shopInfo.getAreaCode())) {

                LatLng transformLatLng = MapUtil.gpsTobaidu(shopInfo.getLatitude(), shopInfo.getLongitude());

                int distance = currentLocation == null ? -1 : MapUtil.getDistanceFromAToB(currentLocation, transformLatLng);

                shopInfo.setDistance(distance);

                list.add(shopInfo);
            }
        }

        if (list.size() <= 1) {
            return list;
        }

        DistanceSort comparator = new DistanceSort();

        Collections.sort(list, comparator);

        return list;
    }


}
