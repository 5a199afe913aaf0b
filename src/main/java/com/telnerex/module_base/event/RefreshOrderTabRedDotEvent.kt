package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 订单列表更新主页订单红点
 */
class RefreshOrderTabRedDotEvent(val isShow : Boolean):IEvent
