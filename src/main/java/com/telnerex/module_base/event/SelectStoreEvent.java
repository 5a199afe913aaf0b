/*
 * IEvent wrapping a single StoreBaseInfoForApp, held in a public field that the constructor sets.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.mylibrary.event.IEvent;

public class SelectStoreEvent implements IEvent {

    public StoreBaseInfoForApp baseInfoForApp;

    public SelectStoreEvent(StoreBaseInfoForApp baseInfoForApp) {
        this.baseInfoForApp = baseInfoForApp;
    }
}
