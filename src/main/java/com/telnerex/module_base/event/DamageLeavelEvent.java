/*
 * Carries a single int level value, set by its only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

//损伤等级，每次点击不同等级会改变
public class DamageLeavelEvent implements IEvent {
    public DamageLeavelEvent(int leavel) {
        this.leavel = leavel;
    }
    public int leavel;
}
