/*
 * IEvent carrying a message plus the supply and rentMethd ints.
 */
package com.telnerex.module_base.event;

import com.telnerex.mylibrary.event.IEvent;

public class ShowLivenessErrorDialogEvent implements IEvent {
    public String msg;
    public int supply;
    public int rentMethd;

    public ShowLivenessErrorDialogEvent(String msg, int supply, int rentMethd) {
        this.msg = msg;
        this.supply = supply;
        this.rentMethd = rentMethd;
    }

    /**
     * Leaves msg null and both ints at 0.
     */
    public ShowLivenessErrorDialogEvent() {
    }
}
