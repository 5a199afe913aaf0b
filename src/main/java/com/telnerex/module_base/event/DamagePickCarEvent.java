/*
 * Carries two int codes, type and rentMethod, whose meanings are listed on the fields; the
 * constructor sets both.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class DamagePickCarEvent implements IEvent {
    public DamagePickCarEvent(int type, int rentMethod) {
        this.type = type;
        this.rentMethod = rentMethod;
    }
    public int type;//区分 1 我要取车 2 我要还车
    public int rentMethod;//区分 0 非上门 1 上门
}
