package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 门店租还车-关闭小额担保页面
 */
class CloseStoreGuaranteeEvent : IEvent
