/*
 * IEvent for a marker tap, built either from a cluster ItemBean alone or from a marker type with a
 * ShopInfo and a VehileListBean. Whichever constructor is used, the other group stays at its
 * defaults, null with markerType 0, so the two forms can be told apart by which fields are null.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.VehileListBean;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.mylibrary.event.IEvent;

public class MapMarkerClickEvent implements IEvent {
    public ItemBean itemBean;
    public int markerType;
    public ShopInfo shopInfo;
    public VehileListBean vehileListBean;

    public MapMarkerClickEvent(ItemBean itemBean) {
        this.itemBean = itemBean;
    }

    public MapMarkerClickEvent(int markerType, ShopInfo shopInfo, VehileListBean vehileListBean) {
        this.markerType = markerType;
        this.shopInfo = shopInfo;
        this.vehileListBean = vehileListBean;
    }
}
