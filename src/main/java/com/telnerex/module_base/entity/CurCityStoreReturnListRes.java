/*
 * Holds a response with two lists, area entries and store base entries. Each setter stores the
 * given list as is, without copying, so the caller and this object share the same list instance.
 */
package com.telnerex.module_base.entity;

import com.telnerex.module_base.storebean.CurCityStoreReturnStoreBase;

import java.util.List;

public class CurCityStoreReturnListRes {
    /**
     * Declared with the fully qualified type name. Both fields stay null until their setters run.
     */
    private List<com.telnerex.module_base.entity.AreaInfo> areaInfo;
    private List<CurCityStoreReturnStoreBase> storeBaseInfoForApp;

    public List<com.telnerex.module_base.entity.AreaInfo> getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(List<com.telnerex.module_base.entity.AreaInfo> areaInfo) {
        this.areaInfo = areaInfo;
    }

    public List<CurCityStoreReturnStoreBase> getStoreBaseInfoForApp() {
        return storeBaseInfoForApp;
    }

    public void setStoreBaseInfoForApp(List<CurCityStoreReturnStoreBase> storeBaseInfoForApp) {
        this.storeBaseInfoForApp = storeBaseInfoForApp;
    }
}
