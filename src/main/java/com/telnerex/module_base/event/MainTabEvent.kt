package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/*
 *@description: 切换到主页指定Tab
 */
class MainTabEvent(val index : Int) : IEvent
