package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 点击地图Marker底部弹框确认按钮，跳转门店车辆详情
 */
class JumpStoreVehicleDetailFragmentEvent:IEvent
