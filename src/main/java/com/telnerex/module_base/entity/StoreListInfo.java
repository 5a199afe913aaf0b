/*
 * Wraps a single list of StoreBaseInfoForApp records; the getter hands back the stored list
 * itself, so changes to it affect this object.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class StoreListInfo {
    private List<StoreBaseInfoForApp> storeBaseInfoForApp;

    public List<StoreBaseInfoForApp> getStoreBaseInfoForApp() {
        return storeBaseInfoForApp;
    }

    public void setStoreBaseInfoForApp(List<StoreBaseInfoForApp> storeBaseInfoForApp) {
        this.storeBaseInfoForApp = storeBaseInfoForApp;
    }

}
