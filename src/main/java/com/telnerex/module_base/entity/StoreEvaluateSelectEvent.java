/*
 * Event object implementing IEvent that carries an integer type and a list of strings; both fields
 * are public, so they can be read directly or through the accessors.
 */
package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

public class StoreEvaluateSelectEvent implements IEvent {
    /**
     * The only constructor overwrites this initial 0, so the initializer never shows in a
     * constructed instance.
     */
    public int type = 0;
    public List<String> storeEvaluateTypeInfos;

    public StoreEvaluateSelectEvent(int type, List<String> storeEvaluateTypeInfos) {
        this.type = type;
        this.storeEvaluateTypeInfos = storeEvaluateTypeInfos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getStoreEvaluateTypeInfos() {
        return storeEvaluateTypeInfos;
    }

    public void setStoreEvaluateTypeInfos(List<String> storeEvaluateTypeInfos) {
        this.storeEvaluateTypeInfos = storeEvaluateTypeInfos;
    }

}
