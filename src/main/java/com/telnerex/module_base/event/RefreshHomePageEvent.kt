package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/*
 *@description: 刷新首页弹窗（金刚位）
 */
class RefreshHomePageEvent : IEvent
