package com.telnerex.module_base.event

import com.telnerex.module_base.entity.SendPickUpInfo
import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 根据入参先关闭当前页面,再跳转门店车辆列表
 */
class GoBackCarListEvent(val pickShopInfo: SendPickUpInfo,val returnShopInfo: SendPickUpInfo,val takeTime:String,val returnTime:String,val totalDay:Int):IEvent
