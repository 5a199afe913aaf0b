package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 页面加载错误返回主页
 */
class GoBackHomePageEvent:IEvent
