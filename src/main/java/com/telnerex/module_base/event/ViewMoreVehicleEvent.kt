package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 点击查看更多车型跳转车辆列表首页
 */
class ViewMoreVehicleEvent : IEvent
