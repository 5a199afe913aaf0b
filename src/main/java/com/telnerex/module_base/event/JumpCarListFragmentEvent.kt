package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 关闭POI点地图Fragment,进入车辆列表页面
 */
class JumpCarListFragmentEvent:IEvent
