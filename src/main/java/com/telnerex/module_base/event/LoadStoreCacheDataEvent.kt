package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 登录成功加载租还车缓存数据
 */
class LoadStoreCacheDataEvent:IEvent
