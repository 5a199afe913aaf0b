package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/*
 *Describe: 刷新首页弹窗（取消订单）
 */
class RefreshHomeCancelOrderMessageEvent : IEvent
