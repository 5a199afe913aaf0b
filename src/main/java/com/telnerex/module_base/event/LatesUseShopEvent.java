/*
 * Carries a Baidu map LatLng and an int step code, both public.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.mylibrary.event.IEvent;

public class LatesUseShopEvent implements IEvent {
    //获取最优的门店结果
    public LatesUseShopEvent(LatLng latLng) {
        this.latLng = latLng;
    }

    //step:0代表正在加载，1代表加载成功，2代表加载失败
    public LatesUseShopEvent(int step, LatLng latLng) {
        this.step = step;
        this.latLng = latLng;
    }

    public int step;
    public LatLng latLng;
}
