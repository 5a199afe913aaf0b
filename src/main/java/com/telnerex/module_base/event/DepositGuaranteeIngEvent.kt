package com.telnerex.module_base.event

import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 支付成功后，判断该城市小额担保余额是否充足，充足展示解冻中，不充足展示无冻结金额
 */
class DepositGuaranteeIngEvent(val status:Boolean):IEvent
