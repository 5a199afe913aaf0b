/*
 * Returns two lists of the same GoodsVehicleModel type, a regular one and a delay one. Because the
 * element type is shared, code can tell the two groups apart only by which getter it used.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class AvailableGoodsModelListRes {
    private List<GoodsVehicleModel> goodsVehicleModel;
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

    /**
     * Stores both list references directly, without copying or null checks, so either list may be
     * null.
     */
    public AvailableGoodsModelListRes(List<GoodsVehicleModel> goodsVehicleModel, List<GoodsVehicleModel> delayGoodsVehicleModel) {
        this.goodsVehicleModel = goodsVehicleModel;
        this.delayGoodsVehicleModel = delayGoodsVehicleModel;
    }

    public AvailableGoodsModelListRes() {
    }
}
