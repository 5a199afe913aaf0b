/*
 * Event whose type code travels with either a ShopInfo or a StoreBaseInfoForApp, depending on
 * which constructor built it; the other field stays null.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.StoreBaseInfoForApp;
import com.telnerex.mylibrary.event.IEvent;

public class AppointChooseShopEvent implements IEvent {

    public int mType = 0;//0选择取车默认站点信息  1 选择还车默认站点信息
    public StoreBaseInfoForApp storeBaseInfoForApp;
    /**
     * Only the ShopInfo constructor and setShopInfo fill this field.
     */
    private ShopInfo shopInfo;

    public AppointChooseShopEvent(int type,ShopInfo info){
        this.mType = type;
        shopInfo = info;
    }
    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Leaves shopInfo null, so getShopInfo returns null until setShopInfo is called.
     */
    public AppointChooseShopEvent(int type, StoreBaseInfoForApp storeBaseInfoForApp){
        this.mType = type;
        this.storeBaseInfoForApp = storeBaseInfoForApp;
    }
}
