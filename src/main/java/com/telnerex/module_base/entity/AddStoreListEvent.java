/*
 * Event carrying a store list plus the chosen and selected store type and id, all set by the
 * constructor and read as public fields.
 */
package com.telnerex.module_base.entity;

import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

public class AddStoreListEvent implements IEvent {

    public int chooseType;//1快走 2慢走
    public long chooseShopSeq;//新的站点id
    public int chooseStoreType;//2停车 3充电 5理赔
    public List<StoreBaseInfoForApp> data;
    public int selectStoreType;//2停车 3充电 5理赔
    public long selectShopSeq;//选中的站点id

    /**
     * Parameter order differs from field order: chooseStoreType and chooseShopSeq come last, so
     * swapped arguments still compile.
     */
    public AddStoreListEvent(int chooseType, List<StoreBaseInfoForApp> list, int selectStoreType, long selectShopSeq, int chooseStoreType, long chooseShopSeq) {
        this.chooseType = chooseType;
        this.data = list;
        this.selectStoreType = selectStoreType;
        this.selectShopSeq = selectShopSeq;
        this.chooseStoreType = chooseStoreType;
        this.chooseShopSeq = chooseShopSeq;
    }
}
