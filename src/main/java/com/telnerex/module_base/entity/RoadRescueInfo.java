/*
 * Holds one road rescue task as a Serializable bean. It carries a task id, plate and frame
 * numbers, type and content text, a list of status entries, the rescuer's contact and identity
 * fields, a region phone and a score. It also keeps a local boolean flag with its own accessors,
 * and that flag is independent of every data field.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 路面救援信息
 * */
public class RoadRescueInfo implements Serializable {

    /**路面任务Id*/
    private int taskOrderId;

    /**当前租赁订单车牌号*/
    private String vehicleNo;

    /** 路救单类型:1-拖车、2-调度*/
    private String taskOrderType;

    /**内容-将附件（高清照片文字水印：发起时的纬度、经度、时间）*/
    private String taskOrderContent;

    /**救援状态*/
    private List<RoadRescueItemInfo> taskOrderStatus;

    /**救援人员姓名-用户点击拨打拨打*/
    private String inspectorName;

    /**救援人员电话-用户点击时拨打*/
    private String inspectorPhone;

    /***救援人员身份证号*/
    private String inspectorAuthId;

    /**区域安全员手机*/
    private String regionPhone;

    /**评分*/
    private String appraiseScore;

    /***车架号*/
    private String vin;

    /**
     * Primitive int, so 0 means never set.
     */
    public int getTaskOrderId() {
        return taskOrderId;
    }

    public void setTaskOrderId(int taskOrderId) {
        this.taskOrderId = taskOrderId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    /**
     * The type is a String even though its documented values are numbers, so compare it against
     * strings such as "1", not against ints.
     */
    public String getTaskOrderType() {
        return taskOrderType;
    }

    public void setTaskOrderType(String taskOrderType) {
        this.taskOrderType = taskOrderType;
    }

    public String getTaskOrderContent() {
        return taskOrderContent;
    }

    public void setTaskOrderContent(String taskOrderContent) {
        this.taskOrderContent = taskOrderContent;
    }

    public String getInspectorName() {
        return inspectorName;
    }

    public void setInspectorName(String inspectorName) {
        this.inspectorName = inspectorName;
    }

    public String getInspectorPhone() {
        return inspectorPhone;
    }

    public void setInspectorPhone(String inspectorPhone) {
        this.inspectorPhone = inspectorPhone;
    }

    public String getInspectorAuthId() {
        return inspectorAuthId;
    }

    public void setInspectorAuthId(String inspectorAuthId) {
        this.inspectorAuthId = inspectorAuthId;
    }

    public String getRegionPhone() {
        return regionPhone;
    }

    public void setRegionPhone(String regionPhone) {
        this.regionPhone = regionPhone;
    }

    /**
     * The score is a String as well; parse it before any arithmetic, and expect null when it was
     * never set.
     */
    public String getAppraiseScore() {
        return appraiseScore;
    }

    public void setAppraiseScore(String appraiseScore) {
        this.appraiseScore = appraiseScore;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Not part of the task data. It starts false and changes only through setExpand. Because it is
     * not transient, it is written out with the other fields when the object is serialized.
     */
    private boolean isExpand = false;
    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    /**
     * Returns the stored list reference, which is null until setTaskOrderStatus is called, so
     * check it before iterating.
     */
    public List<RoadRescueItemInfo> getTaskOrderStatus() {
        return taskOrderStatus;
    }

    public void setTaskOrderStatus(List<RoadRescueItemInfo> taskOrderStatus) {
        this.taskOrderStatus = taskOrderStatus;
    }
}
