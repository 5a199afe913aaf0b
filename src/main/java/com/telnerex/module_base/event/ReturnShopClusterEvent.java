/*
 * IEvent carrying cluster ItemBean data and a Baidu LatLng, with a ShopInfo list that only the
 * three-argument constructor fills.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.map.clusterutil.ItemBean;
import com.telnerex.mylibrary.event.IEvent;

import java.util.List;

public class ReturnShopClusterEvent implements IEvent {
    public List<ItemBean> datas;
    public LatLng returnLatLng;
    public List<ShopInfo> shops;

    public ReturnShopClusterEvent(List<ItemBean> datas, LatLng returnLatLng, List<ShopInfo> shops) {
        this.datas = datas;
        this.returnLatLng = returnLatLng;
        this.shops = shops;
    }

    /**
     * Leaves shops null, so handlers that read shops must allow for events built through this
     * constructor.
     */
    public ReturnShopClusterEvent(List<ItemBean> datas, LatLng returnLatLng) {
        this.datas = datas;
        this.returnLatLng = returnLatLng;
    }
}
