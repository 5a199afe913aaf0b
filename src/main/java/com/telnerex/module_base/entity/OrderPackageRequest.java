/*
 * Carries the parameters of an order package request as fields with plain accessors: vehicle,
 * pickup and return stores and times, rent days, insurance and service choices, package, coupon
 * and card. It can be built empty and filled through setters, or built with the fifteen-argument
 * constructor. That constructor fills everything from vin to planReturnPointDistance but leaves
 * userCardNo, orderSeq, serviceTags, activityId and couponSeq at their defaults, so those still
 * need setters. Unlike the other two classes here, it does not implement Serializable.
 */
package com.telnerex.module_base.entity;

public class OrderPackageRequest {
    /** 会员卡号 */
    private long userCardNo;
    /**
     * A String key, while the store and vehicle model keys in this class are int.
     */
    private String orderSeq;

    public String getServiceTags() {
        return serviceTags;
    }

    public void setServiceTags(String serviceTags) {
        this.serviceTags = serviceTags;
    }

    /**
     * serviceTags is one String, set only by its setter; the constructor never touches it.
     */
    private String serviceTags;

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }


    /**
     * userCardNo is a long and, like the other four fields outside the constructor, stays 0 unless
     * its setter is called; OrderPaymentDetailsInfo also carries a long userCardNo.
     */
    public long getUserCardNo() {
        return userCardNo;
    }

    public void setUserCardNo(long userCardNo) {
        this.userCardNo = userCardNo;
    }

    /** 活动ID */
    private long activityId;
    /** 优惠券Seq */
    private String couponSeq;
    /** 车辆型号 | Vin码 */
    private String vin;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public String getCouponSeq() {
        return couponSeq;
    }

    public void setCouponSeq(String couponSeq) {
        this.couponSeq = couponSeq;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getIsSendVehService() {
        return isSendVehService;
    }

    public void setIsSendVehService(int isSendVehService) {
        this.isSendVehService = isSendVehService;
    }

    public float getPlanPickPointDistance() {
        return planPickPointDistance;
    }

    public void setPlanPickPointDistance(float planPickPointDistance) {
        this.planPickPointDistance = planPickPointDistance;
    }

    public int getIsSmqcSerivce() {
        return isSmqcSerivce;
    }

    public void setIsSmqcSerivce(int isSmqcSerivce) {
        this.isSmqcSerivce = isSmqcSerivce;
    }

    public float getPlanReturnPointDistance() {
        return planReturnPointDistance;
    }

    public void setPlanReturnPointDistance(float planReturnPointDistance) {
        this.planReturnPointDistance = planReturnPointDistance;
    }

    /**
     * The two service flags are int and the two planned distances are float, but the constructor
     * takes all four as int.
     */
    private int isSendVehService;

    private float planPickPointDistance;

    private int isSmqcSerivce;

    private float planReturnPointDistance;


    public String getPlanreturndatetime() {
        return planreturndatetime;
    }

    public void setPlanreturndatetime(String planreturndatetime) {
        this.planreturndatetime = planreturndatetime;
    }

    public int getPlanreturnstoreseq() {
        return planreturnstoreseq;
    }

    public void setPlanreturnstoreseq(int planreturnstoreseq) {
        this.planreturnstoreseq = planreturnstoreseq;
    }

    public int getIsInsurance() {
        return isInsurance;
    }

    public void setIsInsurance(int isInsurance) {
        this.isInsurance = isInsurance;
    }

    public int getRentMode() {
        return rentMode;
    }

    public void setRentMode(int rentMode) {
        this.rentMode = rentMode;
    }

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    public int getPickUpShopSeq() {
        return pickUpShopSeq;
    }

    public void setPickUpShopSeq(int pickUpShopSeq) {
        this.pickUpShopSeq = pickUpShopSeq;
    }

    public String getPlanpickupdatetime() {
        return planpickupdatetime;
    }

    public void setPlanpickupdatetime(String planpickupdatetime) {
        this.planpickupdatetime = planpickupdatetime;
    }

    /**
     * Held as a float, so a fractional rent period such as 1.5 days can be stored.
     */
    public float getRentDay() {
        return rentDay;
    }

    public void setRentDay(float rentDay) {
        this.rentDay = rentDay;
    }

    public String getChooseServiceFeeId() {
        return chooseServiceFeeId;
    }

    public void setChooseServiceFeeId(String chooseServiceFeeId) {
        this.chooseServiceFeeId = chooseServiceFeeId;
    }

    public long getPackageId() {
        return packageId;
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    /** 计划还车时间 */
    private String planreturndatetime;
    /** 计划还车门店SEQ */
    private int planreturnstoreseq;
    /** 申请是否含税不计免赔 1接受，2不接受并且设置为默认 */
    private int isInsurance;
    /** 租赁方式 计价模式*/
    private int rentMode;
    /** 车辆型号Seq */
    private int vehicleModelSeq;
    /** 计划取车门店Seq */
    private int pickUpShopSeq;
    /** 计划取车时间 */
    private String planpickupdatetime;
    /** 租车天数 */
    private float rentDay;
    /** 选中的加油服务Id */
    private String chooseServiceFeeId;
    /** 套餐Id */
    private long packageId;


    /**
     * Assigns each argument to its field of the same name. packageId arrives as an int and widens
     * to the long field, so ids above 2147483647 must go through setPackageId. The two distances
     * arrive as int and widen to float, so 1500 becomes 1500.0f, and a fractional distance needs
     * the setters. The int-to-float conversion is exact only up to 16777216.
     */
    public OrderPackageRequest(String vin, String planreturndatetime, int planreturnstoreseq, int isInsurance, int rentMode,
        int vehicleModelSeq, int pickUpShopSeq, String planpickupdatetime,
        float rentDay, String chooseServiceFeeId, int packageId,int isSendVehService,int planPickPointDistance,
    int isSmqcSerivce,int planReturnPointDistance) {
        this.vin = vin;
        this.planreturndatetime = planreturndatetime;
        this.planreturnstoreseq = planreturnstoreseq;
        this.isInsurance = isInsurance;
        this.rentMode = rentMode;
        this.vehicleModelSeq = vehicleModelSeq;
        this.pickUpShopSeq = pickUpShopSeq;
        this.planpickupdatetime = planpickupdatetime;
        this.rentDay = rentDay;
        this.chooseServiceFeeId = chooseServiceFeeId;
        this.packageId = packageId;
        this.isSendVehService = isSendVehService;
        this.planPickPointDistance = planPickPointDistance;
        this.isSmqcSerivce = isSmqcSerivce;
        this.planReturnPointDistance = planReturnPointDistance;

    }

    /**
     * Leaves every number at 0 and every String null, so isInsurance reads 0, which is neither of
     * its documented values 1 and 2, until it is set.
     */
    public OrderPackageRequest() {

    }
}
