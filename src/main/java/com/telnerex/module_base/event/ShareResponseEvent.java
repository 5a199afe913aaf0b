/*
 * Event that holds a result message string. It is created empty, so resultMsg stays null until
 * setResultMsg is called.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShareResponseEvent implements IEvent {
    public String resultMsg;

    public ShareResponseEvent() {
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
