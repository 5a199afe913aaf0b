package com.telnerex.module_base.event

import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.module_base.entity.StoreBaseInfoForApp
import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 无可用车辆时，根据取还车门店信息跳转对应门店车辆列表页
 */
class GoBackCarListNoCanUseVehicleEvent(val pickUpVehicleInfo: SendPickUpInfo,val returnVehicleInfo:SendPickUpInfo,val takeTime:String,val returnTime:String,val totalDay:Int,val pickShopInfo: StoreBaseInfoForApp?):IEvent
