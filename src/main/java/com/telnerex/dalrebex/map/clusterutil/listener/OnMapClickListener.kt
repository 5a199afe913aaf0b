package com.telnerex.dalrebex.map.clusterutil.listener

import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.model.LatLng

/**
 * Map click callbacks.
 */
interface OnMapClickListener {
    /**
     * 回调方法：地图单击事件监听接口
     *
     * @param latLng 触摸处经纬度
     */
    fun onMapClick(latLng: LatLng)

    /**
     * 回调方法：地图 Poi 单击事件监听接口
     * @param mapPoi 地图Poi信息类
     */
    fun onMapPoiClick(mapPoi: MapPoi)
}
