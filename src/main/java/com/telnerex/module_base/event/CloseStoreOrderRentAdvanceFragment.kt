package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 关闭订单详情精品预订/周期租/N型租pop
 */
class CloseStoreOrderRentAdvanceFragment:IEvent
