/*
 * Request for package rent prices for a planned pick-up: organisation code, store, goods model,
 * and planned pick-up and return times, plus an optional vehicle model and contract id. Two
 * constructors cover the cases. The shorter one leaves vehicleModelId at 0 and contractId at its
 * initial empty string. Setters can change any field afterwards.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class GetPackageRentAmountListReq  implements Serializable {
    /**
     * The contract id starts as an empty string rather than null, so a request built with the
     * five-argument constructor carries "" here.
     */
    private String contractId="";// 延时用车时传
    private String planPickUpOrgCode;
    private long planPickUpStoreId;
    private int goodsModelId;
    private String planPickUpDateTime;
    private String planReturnDateTime;
    /**
     * This is a long primitive, so it stays 0 when the five-argument constructor is used.
     */
    private long vehicleModelId;

    public GetPackageRentAmountListReq(String planPickUpOrgCode, long planPickUpStoreId, int goodsModelId, String planPickUpDateTime, String planReturnDateTime) {
        this.planPickUpOrgCode = planPickUpOrgCode;
        this.planPickUpStoreId = planPickUpStoreId;
        this.goodsModelId = goodsModelId;
        this.planPickUpDateTime = planPickUpDateTime;
        this.planReturnDateTime = planReturnDateTime;
    }

    /**
     * The seven-argument form sets every field, so passing null for contractId here replaces the
     * empty-string default with null.
     */
    public GetPackageRentAmountListReq(String planPickUpOrgCode, long planPickUpStoreId, int goodsModelId, String planPickUpDateTime, String planReturnDateTime,long vehicleModelId,String contractId) {
        this.planPickUpOrgCode = planPickUpOrgCode;
        this.planPickUpStoreId = planPickUpStoreId;
        this.goodsModelId = goodsModelId;
        this.planPickUpDateTime = planPickUpDateTime;
        this.planReturnDateTime = planReturnDateTime;
        this.vehicleModelId = vehicleModelId;
        this.contractId = contractId;
    }



    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public long getVehicleModelId() {
        return vehicleModelId;
    }

    public void setVehicleModelId(long vehicleModelId) {
        this.vehicleModelId = vehicleModelId;
    }

    public String getPlanPickUpOrgCode() {
        return planPickUpOrgCode;
    }

    public void setPlanPickUpOrgCode(String planPickUpOrgCode) {
        this.planPickUpOrgCode = planPickUpOrgCode;
    }

    public long getPlanPickUpStoreId() {
        return planPickUpStoreId;
    }

    public void setPlanPickUpStoreId(long planPickUpStoreId) {
        this.planPickUpStoreId = planPickUpStoreId;
    }

    public int getGoodsModelId() {
        return goodsModelId;
    }

    public void setGoodsModelId(int goodsModelId) {
        this.goodsModelId = goodsModelId;
    }

    public String getPlanPickUpDateTime() {
        return planPickUpDateTime;
    }

    public void setPlanPickUpDateTime(String planPickUpDateTime) {
        this.planPickUpDateTime = planPickUpDateTime;
    }

    public String getPlanReturnDateTime() {
        return planReturnDateTime;
    }

    public void setPlanReturnDateTime(String planReturnDateTime) {
        this.planReturnDateTime = planReturnDateTime;
    }
}
