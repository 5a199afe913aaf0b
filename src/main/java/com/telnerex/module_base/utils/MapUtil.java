/*
 * Holds the app's location and city selection in process-wide static fields and wraps the Baidu
 * map SDK for coordinate conversion and distance. Server coordinates arrive as integers in
 * millionths of a degree. The int and list gpsTobaidu overloads divide them by 1E6 and convert GPS
 * points to Baidu coordinates. getNearbyShopInfoList combines that conversion with
 * getDistanceFromAToB to keep shops within 5000 metres and then sort them. Because every field is
 * static, a setter called anywhere changes what all other callers read.
 */
package com.telnerex.module_base.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.entity.ShopInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 百度地图工具类
 */

public class MapUtil {
    public static String buildingName;
    // 获取地址详情 省市区
    public static String province = "";
    public static String city = "";
    public static String district = "";
    public static String address = "";
    public static String adCode;
    public static String cityCenter = "上海";//合作城市中心地点
    public static String filterCity = "上海市";//根据位置过滤城市
    public static String selectCity = "上海市";//用户选择的城市
    public static int selectCityId = 310100;//用户选择的城市ID
    /**
     * Stays 0 until setLocationCityId is called.
     */
    public static int locationCityId;//定位城市ID
    public static LatLng selectCityLocation;
    public static LatLng currentLocation;//当前地址
    public static LatLng chengdu;//成都坐标

    /**
     * Starts false, and no method of this class sets it.
     */
    public static boolean islocationSuccess;
    public static String getAdCode() {
        return adCode;
    }

    public static void setAdCode(String adCode) {
        MapUtil.adCode = adCode;
    }

    public static String getBuildingName() {
        return buildingName;
    }

    public static void setBuildingName(String buildingName) {
        MapUtil.buildingName = buildingName;
    }

    public static String getCity() {
        return city;
    }

    public static void setCity(String city) {
        MapUtil.city = city;
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        MapUtil.address = address;
    }

    public static String getProvince() {
        return province;
    }

    public static void setProvince(String province) {
        MapUtil.province = province;
    }

    public static String getDistrict() {
        return district;
    }

    public static void setDistrict(String district) {
        MapUtil.district = district;
    }


    public static String getCityCenter() {
        return cityCenter;
    }

    public static void setCityCenter(String cityCenter) {
        MapUtil.cityCenter = cityCenter;
    }


    public static String getFilterCity() {
        return filterCity;
    }

    public static void setFilterCity(String filterCity) {
        MapUtil.filterCity = filterCity;
    }


    public static int getSelectCityId() {
        return selectCityId;
    }

    public static int getLocationCityId() {
        return locationCityId;
    }

    public static void setLocationCityId(int locationCityId) {
        MapUtil.locationCityId = locationCityId;
    }

    public static void setSelectCityId(int selectCityId) {
        MapUtil.selectCityId = selectCityId;
    }

    public static LatLng getSelectCityLocation() {
        // A null value is replaced by a fixed default point on read, so this getter never returns
        // null, even after setSelectCityLocation(null).
        if(selectCityLocation==null){
            selectCityLocation = new LatLng(31.2304153,121.473701);
        }
        return selectCityLocation;
    }

    public static void setSelectCityLocation(LatLng selectCityLocation) {
        MapUtil.selectCityLocation = selectCityLocation;
    }


    public static String getSelectCity() {
        return selectCity;
    }

    public static void setSelectCity(String selectCity) {
        MapUtil.selectCity = selectCity;
    }

    /**
     * 获取两个地址之间的距离
     *
     * @param p1
     * @param p2
     * @return
     */
    public static int getDistanceFromAToB(LatLng p1, LatLng p2) {
        // DistanceUtil gives metres as a double and the cast truncates toward zero, so 4999.8
        // becomes 4999 and passes the 5000 check in getNearbyShopInfoList.
        double value = DistanceUtil.getDistance(p1, p2);
        return (int) value;
    }

    /**
     * *
     * GPS坐标转百度地图坐标
     *
     * @param latitude  维度
     * @param longitude 经度 *
     */
    public static LatLng gpsTobaidu(int latitude, int longitude) {
        // Inputs are millionths of a degree: 31230415 becomes 31.230415 before the converter sees
        // it.
        LatLng sourceLatLng = new LatLng(latitude / 1E6, longitude / 1E6);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * GPS coordinates in micro-degrees (as doubles) to Baidu coordinates, as the int version.
     */
    public static LatLng gpsTobaidu(double latitude, double longitude) {
        // Both values are truncated to int first, so fractional micro-degrees are dropped. Passing
        // plain degrees such as 31.23 gives 31, which becomes 0.000031 after the division.
        return gpsTobaidu((int) latitude, (int) longitude);
    }

    /**
     * *
     * 百度地图坐标转GPS坐标
     *
     * @param latitude  维度
     * @param longitude 经度 *
     */
    public static LatLng baiduTogps(int latitude, int longitude) {
        // Uses the same micro-degree scaling as the int GPS overload, with BD09MC as the source
        // type.
        LatLng sourceLatLng = new LatLng(latitude / 1E6, longitude / 1E6);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.BD09MC);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * *
     * GPS坐标转百度地图坐标
     *
     * @param sourceLatLng LatLng()
     */

    public static LatLng gpsTobaidu(LatLng sourceLatLng) {
        // Unlike the int overloads, this one takes the point in degrees as it is, with no 1E6
        // scaling.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(sourceLatLng);
        return converter.convert();
    }

    /**
     * gps 坐标集合转百度地图坐标集合
     *
     * @param list
     * @return
     */
    @SuppressWarnings("unchecked")
    public static LatLng[] gpsTobaidu(List list) {
        if (list == null) {
            return null;
        }
        // Both null and an empty list return null rather than an empty array, so callers must
        // check for null.
        if (list.size() <= 0) {
            return null;
        }
        LatLng[] latLngs = new LatLng[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Each element must be a LinkedHashMap whose latitude and longitude entries parse as
            // ints in micro-degrees. Otherwise the cast, toString or parseInt throws and the whole
            // call fails.
            LinkedHashMap map = (LinkedHashMap) list.get(i);
            int latitude = Integer.parseInt(map.get("latitude") .toString());
            int longitude = Integer.parseInt(map.get("longitude").toString());
            LatLng latLng = gpsTobaidu(latitude, longitude);
            latLngs[i] = latLng;
        }
        return latLngs;
    }

    /**
     * ShopInfo 服务器gps坐标集合转百度地图坐标集合
     *
     * @param shoplist
     * @return
     */
    public static ArrayList<ShopInfo> gpsTobaidu(ArrayList<ShopInfo> shoplist) {
        if (shoplist == null) {
            return null;
        }
        // As with the List overload, an empty list gives null.
        if (shoplist.size() <= 0) {
            return null;
        }
        int i = 0;
        for (ShopInfo shopInfo : shoplist) {
            int latitude = shopInfo.getLatitude();
            int longitude = shopInfo.getLongitude();
            LatLng latLng = gpsTobaidu(latitude, longitude);
            // Shops are updated in place and the same list is returned. set(i, shopInfo) writes
            // back the object that is already at index i.
            shopInfo.setmLatLng(latLng);
            shoplist.set(i, shopInfo);
            i++;
        }
        return shoplist;
    }


    /**
     * 获取上一次定位的位置
     *
     * @return
     */
    public static LatLng getCurrentLocation() {
        if(currentLocation==null){
            currentLocation=new LatLng(31.287944,121.171636);
        }
        return currentLocation;
    }

    public static void setCurrentLocation(LatLng mycurrentLocation) {
        currentLocation = mycurrentLocation;
    }

    public static void setChengdu(LatLng mychengdu) {
        chengdu = mychengdu;
    }

    public static LatLng getChengdu() {
        return chengdu;
    }

    /**
     * 获取新能门店集合
     *
     * @param start
     * @param shoplist
     * @return
     */
    public static List<ShopInfo> getNearbyShopInfoList(LatLng start, List<ShopInfo> shoplist) {
        int distance;
        List<ShopInfo> returnList = new ArrayList<ShopInfo>();
        LatLng latLng;
        // shoplist must not be null, or the for-each throws.
        for (ShopInfo shopInfo : shoplist) {
            latLng = gpsTobaidu(shopInfo.getLatitude(), shopInfo.getLongitude());
            // With no start point every distance is -1, which passes the 5000 check, so all shops
            // are returned unfiltered.
            if (start == null) {
                distance = -1;
            } else {
                distance = MapUtil.getDistanceFromAToB(start, latLng);
            }

            // The distance is written onto every shop in the input list, including shops that are
            // then left out.
            shopInfo.setDistance(distance);
            if (distance <= 5000) { // 5000米内门店
                returnList.add(shopInfo);
            }
        }
        // 根据距离排序
        if (returnList.size() > 1) {
            // The order is whatever DistanceSort defines, and lists of zero or one item skip the
            // sort.
            Collections.sort(returnList, new DistanceSort());
        }
        return returnList;
    }
    public static double getDoubleLocation(int location) {
        return location / 1E6;
    }
    public static int getIntLocation(double location) {
        // The result truncates toward zero after scaling, so 31.5 gives 31500000. An int holds
        // values up to about ±2147 degrees.
        return (int) (location * 1E6);
    }

}
