package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 移动门店租还车-确认下单后关闭当前页面
 */
class CreateOrderEvent(val hasYx: Boolean):IEvent
