package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 关闭购买充电无忧或优享服务Fragment
 */
class CloseBuyChargeCareFreeOrBestServiceFragment(val isPop:Boolean):IEvent
