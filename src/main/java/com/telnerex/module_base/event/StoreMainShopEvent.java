/*
 * Event that pairs an int type code with a StoreBaseInfoForApp object, both set together by its
 * only constructor.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.mylibrary.event.IEvent;

public class StoreMainShopEvent implements IEvent {

    /**
     * The 0 default never survives, because the constructor always assigns it.
     */
    public int type = 0;
    public StoreBaseInfoForApp storeBaseInfoForApp;

    public StoreMainShopEvent(int type, StoreBaseInfoForApp storeBaseInfoForApp) {
        this.type = type;
        this.storeBaseInfoForApp = storeBaseInfoForApp;
    }
}
