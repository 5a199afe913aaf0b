/*
 * Measures straight-line distance between map points in whole metres, stores each recommended
 * shop's distance from the current location, marks the chosen shop, and formats metre counts as m
 * or km text.
 */
package com.telnerex.dalrebex.vehicle.utils

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.telnerex.module_base.entity.ShopInfo
import com.telnerex.module_base.utils.MapUtil
import java.text.DecimalFormat

object FilterShopUtils {
    /**
     * 计算两点间距离
     *
     * @param a
     * @param b
     * @return 距离（米）
     */
    fun getDistanceFromAToB(
        a: LatLng,
        b: LatLng
    ): Int {
        val distance = DistanceUtil.getDistance(a, b)
        // toInt truncates the fraction, so 123.9 metres becomes 123.
        return distance.toInt()
    }

    /**
     * 给数据赋值门店距离
     *
     * @param latShopList 数据源
     * @param shopSeq 选中的门店
     * @param needSort 按照距离是否排序
     * @return
     */
    fun getShopInfoDistanceList(
        latShopList: List<ShopInfo>,
        shopSeq: Int,
        needSort: Boolean
    ): List<ShopInfo> {
        val currentLatLng = MapUtil.getCurrentLocation()
        latShopList.forEach {
            if (it.recommendType == 2) {
                val latLng = MapUtil.gpsTobaidu(it.latitude, it.longitude)
                // Only shops with recommendType 2 are measured, and their coordinates pass through
                // MapUtil.gpsTobaidu first; with no current location the distance is -1.
                val distance = if (currentLatLng == null) -1 else getDistanceFromAToB(
                    currentLatLng,
                    latLng
                )
                it.distance = distance
            }
        }
        // Stops at the first shopSeq match and leaves every other entry's isCheck unchanged; the
        // same list is returned, modified in place.
        for (info in latShopList) {
            val isChecked = info.shopSeq == shopSeq
            if (isChecked) {
                info.isCheck = isChecked
                break
            }
        }
        return latShopList
    }

    /**
     * 距离值返回对应的米或者千米
     *
     * @param distance 几米
     * @return 几米或者几千米
     */
    fun getKilometre(distance: Int): String {
        // Exactly 1000 stays "1000m"; 1500 becomes "1.5km", with at most one decimal place.
        return if (distance > 1000) {
            val d = DecimalFormat("0.#").format(distance.toFloat() / 1000) + "km"
            d
        } else distance.toString() + "m"
    }
}
