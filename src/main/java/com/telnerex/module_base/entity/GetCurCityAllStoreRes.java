/*
 * Lists a city's areas and stores for the app, together with a long-rent support flag; each
 * accessor only stores or returns its value.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class GetCurCityAllStoreRes {
    private List<AreaInfoNew> areaInfo;
    private List<StoreBaseInfoForApp>   storeBaseInfoForApp;
    /**
     * This is a primitive int, so it reads as 0 when never set.
     */
    private int supportLongRent;

    public List<AreaInfoNew> getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(List<AreaInfoNew> areaInfo) {
        this.areaInfo = areaInfo;
    }

    public List<StoreBaseInfoForApp> getStoreBaseInfoForApp() {
        return storeBaseInfoForApp;
    }

    public void setStoreBaseInfoForApp(List<StoreBaseInfoForApp> storeBaseInfoForApp) {
        this.storeBaseInfoForApp = storeBaseInfoForApp;
    }

    public int getSupportLongRent() {
        return supportLongRent;
    }

    public void setSupportLongRent(int supportLongRent) {
        this.supportLongRent = supportLongRent;
    }
}
