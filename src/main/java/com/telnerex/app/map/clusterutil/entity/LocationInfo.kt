package com.telnerex.app.map.clusterutil.entity

import com.baidu.location.BDLocation

/**
 * Pairs a Baidu location fix with whether the map should move.
 */
data class LocationInfo (
    var bdLocation: BDLocation,
    var needMoveMap:Boolean,  //是否需要移动地图
)
