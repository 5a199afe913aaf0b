package com.telnerex.module_base.event

import com.telnerex.module_base.entity.AllCityBean
import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 关闭城市选择页面、定位页面,跳转门店列表
 */
class JumpStoreListFragmentParamsEvent(val allCityBean: AllCityBean):IEvent
