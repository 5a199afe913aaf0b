/*
 * Event pairing an integer tagId with an integer account, both public and set once.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ClickEvaluateEvent implements IEvent {
    public int tagId;
    public int account;

    public ClickEvaluateEvent(int tagId, int account) {
        this.tagId = tagId;
        this.account = account;
    }
}
