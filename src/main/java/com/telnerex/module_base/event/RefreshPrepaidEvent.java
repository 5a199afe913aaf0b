/*
 * Event carrying a user card number, an activity id and a coupon sequence, with an optional
 * accompanying card id and a needRefresh flag.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class RefreshPrepaidEvent  implements IEvent {
    public long userCardNo;
    public long activityId;
    public String couponSeq;
    public long userAccompanyingCardId;
    public boolean needRefresh = false;

    /**
     * Leaves userAccompanyingCardId at 0 and needRefresh false.
     */
    public RefreshPrepaidEvent(long userCardNo, long activityId, String couponSeq) {
        this.userCardNo = userCardNo;
        this.activityId = activityId;
        this.couponSeq = couponSeq;
    }

    /**
     * Sets all five fields; the last two are the ones the shorter constructor omits.
     */
    public RefreshPrepaidEvent(long userCardNo, long activityId, String couponSeq,
                               long userAccompanyingCardId, boolean needRefresh) {
        this.userCardNo = userCardNo;
        this.activityId = activityId;
        this.couponSeq = couponSeq;
        this.userAccompanyingCardId = userAccompanyingCardId;
        this.needRefresh = needRefresh;
    }
}
