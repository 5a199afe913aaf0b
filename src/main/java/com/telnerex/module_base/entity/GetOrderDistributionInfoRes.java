/*
 * Serializable response describing an order's delivery: base delivery info, plate number, usage
 * rules, pick-up and return points, a separate reserved-address pair, and read-only delivery state
 * flags. The flags and the caller role have getters only, so this class never assigns them, and
 * they stay false or null unless written by field access. Java serialization of an instance also
 * writes every referenced object, so each nested type must be Serializable too whenever those
 * fields are non-null.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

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
     * Only the four passed references are set; vehicleNo, addressInfo and every delivery flag stay
     * at their defaults.
     */
    public GetOrderDistributionInfoRes(List<UseRuleInfo> useRuleList, PickOrReturnBaseInfo pickUpInfo, PickOrReturnBaseInfo returnInfo, DistributionBaseInfo distributionBaseInfo) {
        this.useRuleList = useRuleList;
        this.pickUpInfo = pickUpInfo;
        this.returnInfo = returnInfo;
        this.distributionBaseInfo = distributionBaseInfo;
    }

    /**
     * This constructor is needed alongside the four-argument one, because declaring any
     * constructor removes the implicit no-argument constructor.
     */
    public GetOrderDistributionInfoRes() {
    }

    private AddressInfo addressInfo;//预约的取还车地址

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    /** The reserved pick-up and return points. */
    public static class AddressInfo implements Serializable {
        /**
         * These reserved points are separate from the outer pickUpInfo and returnInfo, and nothing
         * keeps the two pairs in sync. AddressInfo is static, so serializing it does not pull in
         * an outer instance.
         */
        private PickOrReturnBaseInfo pickUpInfo;
        private PickOrReturnBaseInfo returnInfo;

        public PickOrReturnBaseInfo getPickUpInfo() {
            return pickUpInfo;
        }

        public PickOrReturnBaseInfo getReturnInfo() {
            return returnInfo;
        }
    }

    // ---- distribution state of the ongoing order ----
    private boolean isDistributionOrder;//是否配送单
    private boolean isDistributionCanceled;//配送是否已取消
    private boolean isSendBack;//是否送回(停止配送)
    private boolean isPickStartServiceTip;//开始服务提示
    private boolean isPickMoveStoreServiceTip;//门店变更提示
    private boolean isStorePickDistributionComplete;//门店取车配送完成
    private boolean autoIdentityCar;//是否自动识别车辆
    /**
     * The role is a text code, so comparisons must use the strings "1" or "0", not ints.
     */
    private String callerRoles;//1接车人 0送车人

    public boolean isDistributionOrder() {
        return isDistributionOrder;
    }

    public boolean isDistributionCanceled() {
        return isDistributionCanceled;
    }

    public boolean isSendBack() {
        return isSendBack;
    }

    public boolean isPickStartServiceTip() {
        return isPickStartServiceTip;
    }

    public boolean isPickMoveStoreServiceTip() {
        return isPickMoveStoreServiceTip;
    }

    public boolean isStorePickDistributionComplete() {
        return isStorePickDistributionComplete;
    }

    public boolean getAutoIdentityCar() {
        return autoIdentityCar;
    }

    public String getCallerRoles() {
        return callerRoles;
    }
}
