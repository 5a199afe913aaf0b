/*
 * Signals a dismissal with an optional int operationType code.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

//自定义dialog关闭事件
public class DialogDismissEvent implements IEvent {
    /**
     * Leaves operationType at 0, which is distinct from the code 5 described below.
     */
    public DialogDismissEvent(){

    }

    public DialogDismissEvent(int operationType){
        this.operationType = operationType;
    }
    //暂时只拿来通知扫码离还车操作关闭时
    //operationType == 5 代表手工还车

    public int operationType;
}
