/*
 * Carries a string flag and an int position, both set by its only constructor; the expected flag
 * values are listed on the field.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class DetopitRechargeEvent implements IEvent {
    //完美出行充值事件
    public DetopitRechargeEvent(String flag, int position) {
        this.flag = flag;
        this.position = position;
    }

    public String flag;//表示充值还是结算刷新页面 Recharge充值成功  settlementSuccess结算成功
    public int position;//需要刷新的位置
}
