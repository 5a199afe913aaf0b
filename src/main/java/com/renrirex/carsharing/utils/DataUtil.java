/*
 * Reads typed values out of string-keyed maps and returns a default instead of failing, and builds
 * shop objects from list items held in such maps. Each getInt and getFloat overload goes through
 * the matching getString. A null map, a null or empty key, or an absent entry yields "", which
 * then parses to 0 or 0.0f. The ShopInfo and LastShop builders read fixed keys through these
 * getters, and the array builder applies the ShopInfo builder to each list element in order.
 */
package com.renrirex.carsharing.utils;

import com.renrirex.isv.app.domain.LastShop;
import com.renrirex.isv.app.domain.ShopInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 数据类型转换工具
 */
public class DataUtil {
    /**
     * Returns "" rather than null for a null map, a null or empty key, or a key with no entry, so
     * callers can use the result without null checks.
     */
    public static String getString(HashMap<String, String> data, String objName) {
        if (data == null)
            return "";

        if (objName == null)
            return "";
        if (objName.equals(""))
            return "";

        String r = data.get(objName);
        return r == null ? "" : r;
    }

    public static int getInt(HashMap<String, String> data, String objName) {
        String v = getString(data, objName);
        int k = 0;
        try {
            // A missing key reaches here as "", and text such as "12.5" also fails to parse; both
            // print a stack trace and give 0.
            k = Integer.parseInt(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return k;
    }

    public static float getFloat(HashMap<String, String> data, String objName) {
        String v = getString(data, objName);
        float k = 0.0f;
        try {
            k = Float.parseFloat(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return k;
    }

    /**
     * The values are Objects, so the text is the value's toString: an Integer 42 gives "42", while
     * a Double 42.0 gives "42.0".
     */
    public static String getString(LinkedHashMap<String, Object> data, String objName) {
        if (data == null)
            return "";

        if (objName == null)
            return "";
        if (objName.equals(""))
            return "";

        Object o = data.get(objName);
        String r = o == null ? "" : o.toString();

        return r == null ? "" : r;
    }

    public static int getInt(LinkedHashMap<String, Object> data, String objName) {
        String v = getString(data, objName);
        int k = 0;
        try {
            // Because the text comes from toString, a Double entry such as 42.0 fails
            // Integer.parseInt and the result is 0, not 42.
            k = Integer.parseInt(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return k;
    }

    public static float getFloat(LinkedHashMap<String, Object> data, String objName) {
        String v = getString(data, objName);
        float k = 0.0f;
        try {
            k = Float.parseFloat(v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return k;
    }

    /**
     * 将list中的一项，转成ShopInfo
     */
    public static ShopInfo ListItemToShopInfo(LinkedHashMap<String, Object> data) {
        if (data == null)
            return null;
        ShopInfo d = new ShopInfo();

        d.setShopSeq(DataUtil.getInt(data, "shopSeq"));
        d.setRestRict(DataUtil.getInt(data, "restRict"));
        d.setAgencyId(DataUtil.getString(data, "agencyId"));
        d.setShopType(DataUtil.getInt(data, "shopType"));
        d.setAreaCode(DataUtil.getString(data, "areaCode"));
        d.setShopName(DataUtil.getString(data, "shopName"));
        d.setAllowVehileCnt(DataUtil.getInt(data, "allowVehileCnt"));
        d.setAddress(DataUtil.getString(data, "address"));
        // Coordinates stay as scaled integers here; MapUtil divides them by 1000000, so 39915000
        // means 39.915 degrees.
        d.setLatitude(DataUtil.getInt(data, "latitude"));
        d.setLongitude(DataUtil.getInt(data, "longitude"));
        d.setShopPicUrl(DataUtil.getString(data, "shopPicUrl"));
        d.setShopDesc(DataUtil.getString(data, "shopDesc"));
        d.setPickVehAmount(DataUtil.getFloat(data, "pickVehAmount"));
        d.setReturnVehAmount(DataUtil.getFloat(data, "returnVehAmount"));
        d.setShopKind(DataUtil.getInt(data, "shopKind"));

        return d;
    }

    /**
     * The park amount is read from the "returnVehAmount" key, and updateTime and isPoi get the
     * fixed values "" and "0" whatever the map holds.
     */
    public static LastShop ListItemToLastShop(LinkedHashMap<String, Object> data) {
        if (data == null)
            return null;
        LastShop d = new LastShop();

        d.setShopSeq(DataUtil.getInt(data, "shopSeq"));
        d.setShopName(DataUtil.getString(data, "shopName"));
        d.setAddress(DataUtil.getString(data, "address"));
        d.setLatitude(DataUtil.getInt(data, "latitude"));
        d.setLongitude(DataUtil.getInt(data, "longitude"));
        d.setParkAmount(DataUtil.getFloat(data, "returnVehAmount"));
        d.setPickVehAmount(DataUtil.getFloat(data, "pickVehAmount"));
        d.setUpdateTime("");
        d.setIsPoi("0");
        d.setShopKind(DataUtil.getInt(data, "shopKind"));

        return d;
    }


    /**
     * 将list转成ShopInfo数组
     */
    public static ShopInfo[] ListItemToShopInfo(List data) {
        // Returns null rather than a partial array when the list is null or empty, or when any
        // element is null; an element that is not a LinkedHashMap throws ClassCastException at the
        // cast.
        if (data == null)
            return null;

        if (data.size() <= 0)
            return null;

        ShopInfo[] ret = new ShopInfo[data.size()];

        for (int i = 0; i < data.size(); i++) {
            LinkedHashMap<String, Object> item = (LinkedHashMap<String, Object>) data.get(i);

            if (item == null)
                return null;

            ShopInfo shopInfo = ListItemToShopInfo(item);

            ret[i] = shopInfo;
        }

        return ret;
    }
}
