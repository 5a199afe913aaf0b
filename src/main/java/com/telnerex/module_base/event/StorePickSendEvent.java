/*
 * Event that pairs an int choice type with a StoreBaseInfoForApp object.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.mylibrary.event.IEvent;

public class StorePickSendEvent implements IEvent {
    /**
     * The default of 1 is always replaced by the constructor's argument.
     */
    public int chooseType = 1;
    public StoreBaseInfoForApp storeBaseInfoForApp;

    public StorePickSendEvent(int chooseType, StoreBaseInfoForApp storeBaseInfoForApp) {
        this.chooseType = chooseType;
        this.storeBaseInfoForApp = storeBaseInfoForApp;
    }
}
