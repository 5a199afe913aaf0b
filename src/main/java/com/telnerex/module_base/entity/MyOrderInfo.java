/*
 * Describes one rental order as listed for the user: identifiers, status codes, amounts, vehicle,
 * pickup and return times and shops, plus nested objects for assessment, route, delivery, proxy
 * pickup and billing. Every field is a plain value with a getter and setter, and nothing is
 * computed or checked, so each status code and flag holds whatever integer the source supplied.
 * The thirteen-argument constructor fills only the basic order fields and leaves the rest at 0 or
 * null. Because the class is Serializable, any non-null nested object must itself be serializable
 * for Java serialization to succeed.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class MyOrderInfo implements Serializable {

    /**
     * The order id is a String, while returnShopSeq and vehicleModelSeq are ints, so order ids are
     * never compared numerically here.
     */
    private String orderSeq;
    private int orderStatus;
    private int orderType;
    /**
     * A binary float cannot hold most decimal fractions exactly; 0.1, for example, is stored as an
     * approximation, so adding several of these amounts can drift by small fractions.
     */
    private float realAmount;
    private String vehicleNo;
    private String appVehicleModelName;
    /**
     * These times, like updatedTime and sortTime, are kept as Strings and never parsed in this
     * class, so sorting or comparing them depends on the format the source sends.
     */
    private String pickupDateTime;
    private String returnDateTime;
    private String pickupShopName;
    private String returnShopName;
    private String updatedTime;
    /**
     * Kept apart from restrictFlat, which carries a similar flag; setting one never changes the
     * other.
     */
    private int illegalStatus; // 0, 无违章 1，有违章
    private int appealStatus;   // 订单违章申诉状态（0：未申诉，1：已申诉）
    private int returnShopSeq;
    private String createdTime; // 创建时间 yyyy-MM-dd HH:mm:ss
    private AssessInfo assessInfo;  // 评价对象
    private int thirtyDay;   // 0:未逾期，1：已逾期
    /**
     * The setter stores the caller's list as is. When the source sends no routes, this may be null
     * rather than an empty list.
     */
    private List<OrderTravelDto> orderTravelDtoList; // 路由列表
    private SendVehOrderInfo sendVehOrderInfo; // 送车上门订单信息
    /**
     * Set separately from sendVehOrderInfo, and nothing ties the flag to whether that object is
     * non-null, so each must be checked on its own.
     */
    private int isSendVehService; // 0: 非送车上门订单, 1: 送车上门订单
    /**
     * A single int, so an order carries exactly one of these tags at a time.
     */
    private int orderTag; // 订单标签 1、延时 2、移车 3、加油 4、天天 5、保险 6、尊贵 7、AT 8、短动 9、EV 10、换电 11、天天急停-保险 12、天天急停-非保险
    private int canChooseCardCoupon;// 是否能选择计次卡 0否 1是
    private int unPayBill; //0:无账单;1：有账单
    private int unReturn; //0:无需还车提醒   1：需要还车天数提醒   2：需要还车分小时提醒
    private String playReturnDateTime;
    private String playReturnShopName;
    /**
     * Stored alongside reRentTimeDay, a float; the class never converts one into the other, so the
     * two can disagree if only one is set.
     */
    private long reRentTime; // 预计复租时间
    /**
     * Holds the same two codes as rentMethod, but the two are separate fields with separate
     * setters and are never synchronized.
     */
    private int amountType; // 费用模式 0:定折 1:预估
    private MyOrderBillInfo billPrice; // 账单
    private int rentMethod; //结算方式 0, 定折 1，预估价
    private float reRentTimeDay;
    private int origin;// 订单来源 0-系统 1-服务热线
    private int hasAdvanceAmount;  //是否有垫付金额 0 没有， 1 有
    private int vehicleModelSeq; // 车型
    /**
     * Independent of unPayBill and hasAdvanceAmount; each flag is read and written on its own.
     */
    private int billReturnStatus;// 是否存在账单状态 0 没有 1有
    private int rescueAssess;// 救援评价按钮
    private int rescueAssessNum;// 可评价救援次数
    private int restrictFlat;//是否违章，1是，0否
    /**
     * Because -1 marks "no review", an object whose score was never set reads 0, which falls under
     * the bad-review code rather than "none".
     */
    private int appraiseScore; //服务评分 0:差评 1:三星好评 2:五星好评 -1:无评论
    /**
     * The default 0 means "not handed over", so an order built without this value reads as not yet
     * handed over.
     */
    private int handOverStatus;// 0-未交接-1:已经交接 2:已确认收车 3:已终止（未交接终止）
    private int taskOrderStatus;// 1-用户已查看（取消、结束） 2-用户已查看（待取车）
    private int isSmqcSerivce;//是否是三门峡信用服务(1, 是三门峡信用服务 0，不是)
    private PickUpVehOrderInfo pickUpVehOrderInfo;//代提车源单信息
    /**
     * Kept as a String code, unlike the int shop and model sequences.
     */
    private String pickUpCityId;  //用车城市code
    /**
     * Like the other flags it defaults to 0, so it reads as "not enabled" unless the source sets
     * it.
     */
    private int isReturnFail; //是否开启了还车失败功能： 0:未开启，1：开启了


    public int getIsReturnFail() {
        return isReturnFail;
    }

    public void setIsReturnFail(int isReturnFail) {
        this.isReturnFail = isReturnFail;
    }

    public String getPickUpCityId() {
        return pickUpCityId;
    }

    public void setPickUpCityId(String pickUpCityId) {
        this.pickUpCityId = pickUpCityId;
    }

    public int getIsSmqcSerivce() {
        return isSmqcSerivce;
    }

    public void setIsSmqcSerivce(int isSmqcSerivce) {
        this.isSmqcSerivce = isSmqcSerivce;
    }

    public PickUpVehOrderInfo getPickUpVehOrderInfo() {
        return pickUpVehOrderInfo;
    }

    public void setPickUpVehOrderInfo(PickUpVehOrderInfo pickUpVehOrderInfo) {
        this.pickUpVehOrderInfo = pickUpVehOrderInfo;
    }

    public int getHandOverStatus() {
        return handOverStatus;
    }

    public void setHandOverStatus(int handOverStatus) {
        this.handOverStatus = handOverStatus;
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

    public int getRestrictFlat() {
        return restrictFlat;
    }

    public void setRestrictFlat(int restrictFlat) {
        this.restrictFlat = restrictFlat;
    }

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    public int getRescueAssessNum() {
        return rescueAssessNum;
    }

    public void setRescueAssessNum(int rescueAssessNum) {
        this.rescueAssessNum = rescueAssessNum;
    }

    public float getReRentTimeDay() {
        return reRentTimeDay;
    }

    public void setReRentTimeDay(float reRentTimeDay) {
        this.reRentTimeDay = reRentTimeDay;
    }

    public int getRescueAssess() {
        return rescueAssess;
    }

    public void setRescueAssess(int rescueAssess) {
        this.rescueAssess = rescueAssess;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public long getReRentTime() {
        return reRentTime;
    }

    public void setReRentTime(long reRentTime) {
        this.reRentTime = reRentTime;
    }

    public int getHasAdvanceAmount() {
        return hasAdvanceAmount;
    }

    public void setHasAdvanceAmount(int hasAdvanceAmount) {
        this.hasAdvanceAmount = hasAdvanceAmount;
    }

    public int getBillReturnStatus() {
        return billReturnStatus;
    }

    public void setBillReturnStatus(int billReturnStatus) {
        this.billReturnStatus = billReturnStatus;
    }

    public int getRentMethod() {
        return rentMethod;
    }

    public void setRentMethod(int rentMethod) {
        this.rentMethod = rentMethod;
    }


    public int getAmountType() {
        return amountType;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }

    public MyOrderBillInfo getBillPrice() {
        return billPrice;
    }

    public void setBillPrice(MyOrderBillInfo billPrice) {
        this.billPrice = billPrice;
    }

    public String getPlayReturnDateTime() {
        return playReturnDateTime;
    }

    public void setPlayReturnDateTime(String playReturnDateTime) {
        this.playReturnDateTime = playReturnDateTime;
    }

    public String getPlayReturnShopName() {
        return playReturnShopName;
    }

    public void setPlayReturnShopName(String playReturnShopName) {
        this.playReturnShopName = playReturnShopName;
    }


    public int getUnReturn() {
        return unReturn;
    }

    public void setUnReturn(int unReturn) {
        this.unReturn = unReturn;
    }

    public int getUnPayBill() {
        return unPayBill;
    }

    public void setUnPayBill(int unPayBill) {
        this.unPayBill = unPayBill;
    }


    /**
     * Declared among the methods; nothing here derives it from the other times, so it stays null
     * unless set explicitly.
     */
    private String sortTime;

    public String getSortTime() {
        return sortTime;
    }

    public void setSortTime(String sortTime) {
        this.sortTime = sortTime;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public float getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(float realAmount) {
        this.realAmount = realAmount;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getAppVehicleModelName() {
        return appVehicleModelName;
    }

    public void setAppVehicleModelName(String appVehicleModelName) {
        this.appVehicleModelName = appVehicleModelName;
    }

    public String getPickupDateTime() {
        return pickupDateTime;
    }

    public void setPickupDateTime(String pickupDateTime) {
        this.pickupDateTime = pickupDateTime;
    }

    public String getReturnDateTime() {
        return returnDateTime;
    }

    public void setReturnDateTime(String returnDateTime) {
        this.returnDateTime = returnDateTime;
    }

    public String getPickupShopName() {
        return pickupShopName;
    }

    public void setPickupShopName(String pickupShopName) {
        this.pickupShopName = pickupShopName;
    }

    public String getReturnShopName() {
        return returnShopName;
    }

    public void setReturnShopName(String returnShopName) {
        this.returnShopName = returnShopName;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public int getIllegalStatus() {
        return illegalStatus;
    }

    public void setIllegalStatus(int illegalStatus) {
        this.illegalStatus = illegalStatus;
    }

    public int getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(int appealStatus) {
        this.appealStatus = appealStatus;
    }

    public int getReturnShopSeq() {
        return returnShopSeq;
    }

    public void setReturnShopSeq(int returnShopSeq) {
        this.returnShopSeq = returnShopSeq;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public AssessInfo getAssessInfo() {
        return assessInfo;
    }

    public void setAssessInfo(AssessInfo assessInfo) {
        this.assessInfo = assessInfo;
    }

    public int getThirtyDay() {
        return thirtyDay;
    }

    public void setThirtyDay(int thirtyDay) {
        this.thirtyDay = thirtyDay;
    }

    public List<OrderTravelDto> getOrderTravelDtoList() {
        return orderTravelDtoList;
    }

    public void setOrderTravelDtoList(List<OrderTravelDto> orderTravelDtoList) {
        this.orderTravelDtoList = orderTravelDtoList;
    }

    public SendVehOrderInfo getSendVehOrderInfo() {
        return sendVehOrderInfo;
    }

    public void setSendVehOrderInfo(SendVehOrderInfo sendVehOrderInfo) {
        this.sendVehOrderInfo = sendVehOrderInfo;
    }

    public int getIsSendVehService() {
        return isSendVehService;
    }

    public void setIsSendVehService(int isSendVehService) {
        this.isSendVehService = isSendVehService;
    }

    public int getOrderTag() {
        return orderTag;
    }

    public void setOrderTag(int orderTag) {
        this.orderTag = orderTag;
    }

    public int getCanChooseCardCoupon() {
        return canChooseCardCoupon;
    }

    public void setCanChooseCardCoupon(int canChooseCardCoupon) {
        this.canChooseCardCoupon = canChooseCardCoupon;
    }

    /**
     * Fills only these thirteen fields. Everything else keeps its default, so appraiseScore reads
     * 0 (a bad-review code, not -1), the nested objects and route list stay null, and
     * isSendVehService stays 0.
     */
    public MyOrderInfo(String orderSeq, int orderStatus, int orderType, float realAmount, String vehicleNo, String appVehicleModelName, String pickupDateTime, String returnDateTime, String pickupShopName, String returnShopName, String updatedTime, int illegalStatus, int appealStatus) {
        this.orderSeq = orderSeq;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
        this.realAmount = realAmount;
        this.vehicleNo = vehicleNo;
        this.appVehicleModelName = appVehicleModelName;
        this.pickupDateTime = pickupDateTime;
        this.returnDateTime = returnDateTime;
        this.pickupShopName = pickupShopName;
        this.returnShopName = returnShopName;
        this.updatedTime = updatedTime;
        this.illegalStatus = illegalStatus;
        this.appealStatus = appealStatus;
    }

    /**
     * Leaves every field at 0 or null, so callers rely on setters for whatever they read.
     */
    public MyOrderInfo() {
    }
}
