/*
 * Describes one trip order for the customer. It carries a status code, a rating, the plate number,
 * a vehicle-condition code and a list tag. Callers can build it with plate and condition only,
 * with the tag added, or empty and filled through setters. It is Serializable with no declared
 * serialVersionUID, so the default one is computed from the class structure, and changing the
 * fields can make older serialized instances unreadable.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class OrderTravelDto implements Serializable {
    //出行状态    0 未开始  1进行中 2结束异常 3结束 4异常恢复正常 5撤销异常 8取消 9作废
    private int taskOrderStatus;
    //评价星数
    private int appraiseScore;
    private String vehicleNo;//顾客当前订单车俩的车牌号

    private int vehicleConditionStatus;//车况：0 正常，1 故障，2 其他，3 欠费停运，4 超时停运，5 拖车停运，6 事故停运，7 救援停运
    /**
     * 1:使用中
     * 2:租借历史
     */
    private int orderTag;

    public int getOrderTag() {
        return orderTag;
    }

    public void setOrderTag(int orderTag) {
        this.orderTag = orderTag;
    }

    public int getTaskOrderStatus() {
        return taskOrderStatus;
    }

    public void setTaskOrderStatus(int taskOrderStatus) {
        this.taskOrderStatus = taskOrderStatus;
    }

    public int getAppraiseScore() {
        return appraiseScore;
    }

    public void setAppraiseScore(int appraiseScore) {
        this.appraiseScore = appraiseScore;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public int getVehicleConditionStatus() {
        return vehicleConditionStatus;
    }

    public void setVehicleConditionStatus(int vehicleConditionStatus) {
        this.vehicleConditionStatus = vehicleConditionStatus;
    }

    /**
     * Leaves orderTag, taskOrderStatus and appraiseScore at 0. For orderTag, 0 is neither of the
     * two documented values.
     */
    public OrderTravelDto(String vehicleNo, int vehicleConditionStatus) {
        this.vehicleNo = vehicleNo;
        this.vehicleConditionStatus = vehicleConditionStatus;
    }

    public OrderTravelDto(String vehicleNo, int vehicleConditionStatus, int orderTag) {
        this.vehicleNo = vehicleNo;
        this.vehicleConditionStatus = vehicleConditionStatus;
        this.orderTag = orderTag;
    }

    /**
     * Declaring the other constructors removes the implicit default one. This explicit constructor
     * is what keeps new OrderTravelDto() valid.
     */
    public OrderTravelDto() {
    }
}
