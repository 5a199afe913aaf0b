package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 租还车--选择车型界面，选择套餐后，刷新套餐列表
 */
class RefreshStoreRentEvent:IEvent
