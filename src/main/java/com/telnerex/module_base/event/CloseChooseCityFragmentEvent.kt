package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 选择城市定位成功，关闭城市选择并刷新首页和车辆列表页面
 */
class CloseChooseCityFragmentEvent:IEvent
