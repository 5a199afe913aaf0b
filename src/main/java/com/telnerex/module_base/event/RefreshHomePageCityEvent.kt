package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 关闭所有定位页面，回到首页刷新定位城市
 */
class RefreshHomePageCityEvent(val cityName:String, val cityCode:String, val latitude:String, val longitude:String):IEvent
