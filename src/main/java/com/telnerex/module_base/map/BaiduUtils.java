/*
 * Wraps one shared Baidu GeoCoder for reverse geocoding and converts stored shop coordinates into
 * LatLng points. reverseGeoCode stores the caller's callback, creates the coder if needed,
 * attaches the static listener and submits the query. The listener later receives the result
 * asynchronously and forwards either the address or a failure message. The coder, listener and
 * callback are static, so every caller shares them until destroy releases the coder.
 */
package com.telnerex.module_base.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telnerex.module_base.entity.ShopCoordinates;
import com.telnerex.module_base.map.listener.OnGetGeoCoderResultListCallback;
import com.telnerex.module_base.utils.ComUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     百度地图
 * </p>
 */
public class BaiduUtils {
    /**
     * Created lazily by initGeoCoder and set back to null by destroy, so a later query builds a
     * fresh instance.
     */
    private static GeoCoder mCoder;
    /**
     * Holds only the most recent callback, so a second reverseGeoCode call before the first result
     * arrives sends both results to the later callback.
     */
    private static OnGetGeoCoderResultListCallback coderResultListCallback;

    /**
     * 初始化
     */
    private static void initGeoCoder() {
        if (mCoder == null) {
            mCoder = GeoCoder.newInstance();
        }
    }

    /**
     * 设置事件监听
     */
    public static void setOnGetGeoCodeResultListener() {
        // Does nothing until the coder exists; reverseGeoCode calls initGeoCoder first, so the
        // listener is always attached there.
        if (mCoder != null) {
            mCoder.setOnGetGeoCodeResultListener(listener);
        }
    }

    private static OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

        // Forward geocoding results are ignored; only reverse lookups reach the callback.
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A null result and any non-success error code both end in the failed branch with the
            // same fixed message.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                String strInfo = result.getAddress();
                if (coderResultListCallback != null) {
                    coderResultListCallback.success(strInfo);
                }
            } else {
                //没有找到检索结果
                if (coderResultListCallback != null) {
                    coderResultListCallback.failed("没有找到检索结果");
                }
            }
        }
    };

    /**
     * <p>
     * 反地理编码,获取地址的详细信息
     * </p>
     * @param latitude   纬度
     * @param longitude  经度
     * @param callback
     */
    public static void reverseGeoCode(double latitude, double longitude, OnGetGeoCoderResultListCallback callback) {
        coderResultListCallback = callback;
        initGeoCoder();
        setOnGetGeoCodeResultListener();
        LatLng latLng = new LatLng(latitude, longitude);

        /**
         * 逆地理编码参数
         */
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption
                .newVersion(1)
                .location(latLng)

                //POI召回半径
                .radius(500);
        // Returns at once; the address arrives later through listener, not as a return value.
        mCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    /**
     * <p>
     * 销毁
     * </p>
     */
    public static void destroy() {
        if (mCoder != null) {
            mCoder.destroy();
            mCoder = null;
        }
    }

    /**
     * <p>
     * 获取门店的经纬度集合
     * </p>
     * @param shopCoordinate   门店经纬度
     * @return
     */
    public static List<LatLng> getShopCoordinate(List<ShopCoordinates> shopCoordinate) {
        List<LatLng> coordinates = new ArrayList<>();
        for (ShopCoordinates coordinates_tem : shopCoordinate) {
            // Stored values are integer micro-degrees, so a lat of 39915000 becomes 39.915; the
            // input list must not be null, since the for-each would throw.
            coordinates.add(new LatLng(ComUtility.objectToInteger(coordinates_tem.lat).intValue() / 1E6, ComUtility.objectToInteger(coordinates_tem.lon).intValue() / 1E6));
        }
        return coordinates;
    }
}
