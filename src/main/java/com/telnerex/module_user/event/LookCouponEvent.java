package com.telnerex.module_user.event;

import com.telnerex.mylibrary.event.IEvent;

/**
 * Bus event from a message row: type is the message's skipId (1 coupons, 3 and 4 the supervised
 * account, 5 and 6 the card list).
 */
public class LookCouponEvent implements IEvent {
    private int type;

    public LookCouponEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
