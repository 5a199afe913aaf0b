/*
 * Serializable response holding two lists of GoodsVehicleModel, one in goodsVehicleModel and one
 * in delayGoodsVehicleModel, each set and returned by reference.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class StoreIntervalAvailableVehicleListRes implements Serializable {

    private List<GoodsVehicleModel> goodsVehicleModel;
    /**
     * Independent of the first list; nothing here merges the two lists or removes entries that
     * appear in both.
     */
    private List<GoodsVehicleModel> delayGoodsVehicleModel;
    public List<GoodsVehicleModel> getGoodsVehicleModel() {
        return goodsVehicleModel;
    }

    public void setGoodsVehicleModel(List<GoodsVehicleModel> goodsVehicleModel) {
        this.goodsVehicleModel = goodsVehicleModel;
    }


    public List<GoodsVehicleModel> getDelayGoodsVehicleModel() {
        return delayGoodsVehicleModel;
    }

    public void setDelayGoodsVehicleModel(List<GoodsVehicleModel> delayGoodsVehicleModel) {
        this.delayGoodsVehicleModel = delayGoodsVehicleModel;
    }

}
