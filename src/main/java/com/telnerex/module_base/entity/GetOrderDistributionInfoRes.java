package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every non-null field value must also be serializable, or writing this object
 * throws NotSerializableException.
 */
public class GetOrderDistributionInfoRes implements Serializable {

    private DistributionBaseInfo distributionBaseInfo;//基本信息
    private String vehicleNo;// 车辆车牌号
    private List<UseRuleInfo> useRuleList;//信息使用说明列表
    private PickOrReturnBaseInfo pickUpInfo;//取车信息
    private PickOrReturnBaseInfo returnInfo;//还车信息

    public List<UseRuleInfo> getUseRuleList() {
        return useRuleList;
    }

    public void setUseRuleList(List<UseRuleInfo> useRuleList) {
        this.useRuleList = useRuleList;
    }

    public PickOrReturnBaseInfo getPickUpInfo() {
        return pickUpInfo;
    }

    public void setPickUpInfo(PickOrReturnBaseInfo pickUpInfo) {
        this.pickUpInfo = pickUpInfo;
    }

    public PickOrReturnBaseInfo getReturnInfo() {
        return returnInfo;
    }

    public void setReturnInfo(PickOrReturnBaseInfo returnInfo) {
        this.returnInfo = returnInfo;
    }

    public DistributionBaseInfo getDistributionBaseInfo() {
        return distributionBaseInfo;
    }

    public void setDistributionBaseInfo(DistributionBaseInfo distributionBaseInfo) {
        this.distributionBaseInfo = distributionBaseInfo;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    /**
     * Leaves vehicleNo null. Call setVehicleNo separately when the plate is needed.
     */
    public GetOrderDistributionInfoRes(List<UseRuleInfo> useRuleList, PickOrReturnBaseInfo pickUpInfo, PickOrReturnBaseInfo returnInfo, DistributionBaseInfo distributionBaseInfo) {
        this.useRuleList = useRuleList;
        this.pickUpInfo = pickUpInfo;
        this.returnInfo = returnInfo;
        this.distributionBaseInfo = distributionBaseInfo;
    }

    /**
     * Creates an empty instance, with every field null until set.
     */
    public GetOrderDistributionInfoRes() {
    }
}
