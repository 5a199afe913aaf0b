package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 关闭POI点页面
 */
class PoiPointFragmentEvent:IEvent
