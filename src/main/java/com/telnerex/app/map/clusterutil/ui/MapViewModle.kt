/*
 * Groups the map screen's observable channels in one view model: marker and vehicle lists, shop
 * coordinates, type labels, and map status, click, location and city values. The class has no
 * methods, so every value is posted and observed outside it through these fixed val references.
 * Both sides must therefore hold the same MapViewModle instance.
 */
package com.telnerex.app.map.clusterutil.ui

import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.model.LatLng
import com.telnerex.app.map.clusterutil.entity.Coordinates
import com.telnerex.app.map.clusterutil.entity.InfoWindowLabel
import com.telnerex.app.map.clusterutil.entity.LocationInfo
import com.telnerex.app.map.clusterutil.entity.MarkerItem
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class MapViewModle : BaseViewModel() {
    /**
     * 车站覆盖物数据回调
     */
    val markerItemLiveData = SingleLiveData<List<MarkerItem>>()

    /**
     * 单车覆盖物数据回调
     */
    val markerVehicleItemLiveData = SingleLiveData<List<MarkerItem>>()

    /**
     * 商户停车点覆盖物数据回调
     */
    val shopCoordinatesLiveData = SingleLiveData<List<Coordinates>>()

    /**
     * 单车覆盖物车辆类型标签回调
     */
    val markerInfoWindowLabelLiveData = SingleLiveData<List<InfoWindowLabel>>()

    /**
     * 地图状态改变回调
     */
    val mapStatusChangeFinishLiveData = SingleLiveData<MapStatus>()


    val mapMarkerClickLiveData = SingleLiveData<MarkerItem>()

    /**
     * Typed LatLng?, so a map click may be posted as null and observers must handle that case.
     */
    val mapMapClickLiveData = SingleLiveData<LatLng?>()
    val mapLocationLiveData = SingleLiveData<LocationInfo>()
    /**
     * Carries a bare Int whose meaning is set only by the code that posts it.
     */
    val mapReleaseMarkerLiveData = SingleLiveData<Int>()
    val mapMoveCenterLiveData = SingleLiveData<LatLng>()
    /**
     * Uses the same LatLng type as mapMoveCenterLiveData but is a separate channel, so observers
     * of one never see the other's values.
     */
    val mapCallMakerClickLiveData = SingleLiveData<LatLng>()
    val localCity = SingleLiveData<String>()
}
