package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 充电无忧勾选状态
 */
class AddChargeCareFreeEvent(val isChecked: Boolean):IEvent
