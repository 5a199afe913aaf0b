package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 选择还车城市定位成功，关闭城市选择页面
 */
class CloseCityFragmentEvent : IEvent
