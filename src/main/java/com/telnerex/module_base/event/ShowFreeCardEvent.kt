package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 检查是否有权益的事件(租还车)
 */
class ShowFreeCardEvent : IEvent
