/*
 * Event carrying a type code and a list position, optionally with a vehicle model; the
 * two-argument constructor leaves goodsVehicleModel null.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.GoodsVehicleModel;
import com.telnerex.mylibrary.event.IEvent;

public class ChooseCarEvent implements IEvent {
    public int type;//0 单车点火 1 双车相连 2单车相连  3触发上传tbox位置
    public int postion;
    public GoodsVehicleModel goodsVehicleModel;//点火车辆信息

    public ChooseCarEvent(int type,int postion) {
        this.type = type;
        this.postion = postion;
    }

    /**
     * Same as the two-argument form, but it also stores the vehicle model reference.
     */
    public ChooseCarEvent(int type,int postion,GoodsVehicleModel info) {
        this.type = type;
        this.postion = postion;
        this.goodsVehicleModel = info;
    }
}
