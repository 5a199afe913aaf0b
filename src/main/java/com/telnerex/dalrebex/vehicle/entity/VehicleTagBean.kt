package com.telnerex.dalrebex.vehicle.entity

/***
 *车辆标签及其选中状态
 */
data class VehicleTagBean(var tag: String?, var isSelect: Boolean = false)
