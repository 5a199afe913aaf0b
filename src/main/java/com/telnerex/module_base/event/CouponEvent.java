/*
 * IEvent carrying a coupon sequence held as a string, set at construction and exposed through
 * getCouponSeq.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class CouponEvent implements IEvent {
    public String couponSeq;

    public CouponEvent(String couponSeq) {
        this.couponSeq = couponSeq;
    }

    public String getCouponSeq() {
        return couponSeq;
    }
}
