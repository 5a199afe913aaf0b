package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 公共关闭页面
 */
class CloseEvent : IEvent
