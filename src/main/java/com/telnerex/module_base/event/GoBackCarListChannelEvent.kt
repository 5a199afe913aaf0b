package com.telnerex.module_base.event

import com.telnerex.module_base.entity.RentVehicleInfo
import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 根据选中车源信息及取还车门店信息判断跳转对应门店车辆列表页
 */
class GoBackCarListChannelEvent(val rentVehicleInfo: RentVehicleInfo?):IEvent
