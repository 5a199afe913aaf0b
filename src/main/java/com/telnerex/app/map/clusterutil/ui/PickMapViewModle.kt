/*
 * Gives the pick-map screen its own set of map channels, matching MapViewModle except that it adds
 * mapStatusChangeFinish and has no mapCallMakerClickLiveData. There are no methods, so values pass
 * only through these fixed val references.
 */
package com.telnerex.app.map.clusterutil.ui

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.model.LatLng
import com.telnerex.app.map.clusterutil.entity.Coordinates
import com.telnerex.app.map.clusterutil.entity.InfoWindowLabel
import com.telnerex.app.map.clusterutil.entity.LocationInfo
import com.telnerex.app.map.clusterutil.entity.MarkerItem
import com.telnerex.reframe.base.livedata.SingleLiveData
import com.telnerex.reframe.base.viewmodel.BaseViewModel

class PickMapViewModle : BaseViewModel() {
    val markerItemLiveData = SingleLiveData<List<MarkerItem>>()
    val markerVehicleItemLiveData = SingleLiveData<List<MarkerItem>>()
    val shopCoordinatesLiveData = SingleLiveData<List<Coordinates>>()
    val markerInfoWindowLabelLiveData = SingleLiveData<List<InfoWindowLabel>>()
    val mapStatusChangeFinishLiveData = SingleLiveData<MapStatus>()
    /**
     * Unlike mapStatusChangeFinishLiveData, which carries a MapStatus, this carries the BaiduMap
     * object itself.
     */
    val mapStatusChangeFinish= SingleLiveData<BaiduMap>()
    val mapMarkerClickLiveData = SingleLiveData<MarkerItem>()
    /**
     * The value may be null, so observers must check it before use.
     */
    val mapMapClickLiveData = SingleLiveData<LatLng?>()
    val mapLocationLiveData = SingleLiveData<LocationInfo>()
    val mapReleaseMarkerLiveData = SingleLiveData<Int>()
    val mapMoveCenterLiveData = SingleLiveData<LatLng>()
    val localCity = SingleLiveData<String>()
}
