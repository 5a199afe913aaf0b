/*
 * Wraps a list of send and pick-up store base info entries; the getter returns the stored list
 * itself, null until set.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class SendPickUpStoreInfo {

    private List<SendPickUpStoreBaseInfoForApp> storeInfo;

    public List<SendPickUpStoreBaseInfoForApp> getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(List<SendPickUpStoreBaseInfoForApp> storeInfo) {
        this.storeInfo = storeInfo;
    }


}
