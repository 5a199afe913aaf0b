package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 关闭门店续租日历Fragment
 */
class CloseCalendarStoreReRentFragment:IEvent
