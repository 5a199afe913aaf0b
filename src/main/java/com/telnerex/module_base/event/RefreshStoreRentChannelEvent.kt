package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 租还车--选择车型界面，选择送取服务后，刷新租还车--定制化列表
 */
class RefreshStoreRentChannelEvent:IEvent
