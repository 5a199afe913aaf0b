/*
 * IEvent describing a map selection through telescoping constructors. Each constructor sets
 * isSelect and adds one more field than the previous one: first latLng, then chooseType, then
 * orderInfo.
 */
package com.telnerex.module_base.event;

import com.baidu.mapapi.model.LatLng;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class SendCheckMapEvent implements IEvent {
    /**
     * Defaults to 0, but every constructor overwrites it.
     */
    public int isSelect =0;
    public LatLng latLng;
    /**
     * Defaults to 1 and keeps that value for the one- and two-argument constructors; latLng and
     * orderInfo stay null wherever they are not passed.
     */
    public int chooseType =1;
    public OrderInfo orderInfo;

    public SendCheckMapEvent(int isSelect) {
        this.isSelect = isSelect;
    }

    public SendCheckMapEvent(int isSelect, LatLng latLng) {
        this.isSelect = isSelect;
        this.latLng = latLng;
    }

    public SendCheckMapEvent(int isSelect, LatLng latLng, int chooseType) {
        this.isSelect = isSelect;
        this.latLng = latLng;
        this.chooseType = chooseType;
    }

    public SendCheckMapEvent(int isSelect, LatLng latLng, int chooseType, OrderInfo orderInfo) {
        this.isSelect = isSelect;
        this.latLng = latLng;
        this.chooseType = chooseType;
        this.orderInfo = orderInfo;
    }
}
