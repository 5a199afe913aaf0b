/*
 * Gathers the parameters of a single payment or charge request in one mutable, serializable
 * object. A caller picks a charge category from the first group of int constants for chargeType
 * and a payment channel from the second group for payType. It then fills in the amounts and
 * identifiers that category needs and passes the object on. The class checks none of these values
 * and only stores what it is given. Amounts come in mixed forms, some as yuan text and some as
 * float, so any sum across them needs explicit parsing. Nested objects and the info map must
 * themselves be serializable if the object goes through Java serialization.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding or
 * removing a field therefore makes instances serialized earlier fail to deserialize.
 */
@SuppressWarnings("serial")
public class ChargeAccountInput implements Serializable {
    /**
     * Category codes for chargeType run from 1 to 14 with no gaps and no duplicates, so a new
     * category needs an unused number. The setter accepts any int without checking it against this
     * list.
     */
    public static final int RECHARGE_E_BI_TYPE = 1;
    public static final int RECHARGE_DEPOSIT_TYPE = 2;
    public static final int RETURN_DEPOSIT_TYPE = 3;
    public static final int PAY_ORDER_TYPE = 4;
    public static final int RENTING_CAR_PRE_LICENSING_TYPE = 5;
    public static final int VIOLATION_PRE_LICENSING_TYPE = 6;
    public static final int PAY_MAINTENANCE_TYPE = 7;
    public static final int PAY_BREAK_TYPE = 8;
    public static final int RISK_ORDER_OVERTIME = 9;
    public static final int PAY_ADVANCE_ORDER_TYPE = 10;
    public static final int PAY_VIP_CARD_TYPE = 11;
    public static final int PAY_STORE_ADVANCE_ORDER_TYPE = 12;
    public static final int PAY_STORE_ORDER = 13;

    public static final int PAY_FREE_CARD_TYPE = 14;//先预支付--行程结束后结算

    /**
     * Starts at 0, which matches none of the category constants, so it must be set before the
     * object is sent.
     */
    private int chargeType;//收款项目 1. 充值电币（RECHARGE_E_BI_TYPE） 2.充值押金（RECHARGE_DEPOSIT_TYPE) 3.退押金（RETURN_DEPOSIT_TYPE）4 订单支付 （PAY_ORDER_TYPE）, 5 租车预授权，6 违章预授权（这两种类型 收款只需要 6.1 充值租车押金（RENTING_CAR_PRE_LICENSING_TYPE) 6.2违章预授权(VIOLATION_PRE_LICENSING_TYPE) 金额为0）
    /**
     * As a String, the value is never checked as numeric here. The default "0" already equals the
     * zero amount that the chargeType comment gives for pre-authorization types 5 and 6.
     */
    private String amount = "0";//充值金额 波浪元，单位元
    private String orderSeq;//订单号（订单支付必须）
    /**
     * Holds one of the channel codes declared further down. Those codes are sparse (1, 2, 5, 11 to
     * 14, 20, 22 and 38 to 40), so compare against the named constants rather than numeric ranges.
     */
    private int payType;//支付方式(微信支付 5，银联支付 2，支付宝支付 1,).
    private int payItem;//用户的支付宝信息的id或银联支付的银行卡id
    /**
     * Unlike amount and vehicleAmount, this field and depositAmount below have no default and stay
     * null until set, so check for null before parsing them.
     */
    private String eamount;//规费金额 单位元
    private String couponSeq = "-1"; //优惠券 seq如果没有使用优惠券，传“-1”;
    private String vehicleAmount = "0"; //租车费用  单位元
    private String depositAmount;

    //预约订单使用
    private long purchaseId;//套餐id 新零售配置的套餐id
    /**
     * A boxed Long that stays null when no activity applies. purchaseId above is a primitive long
     * and reads 0 when unset.
     */
    private Long activityId;//活动优惠券id
    private int quantity;//购买数量
    private int is_continue_order;//1是继续预约，0为普通预约
    private AdvanceInfo advanceInfo;
    private String token;
    private String seType;//用车类型（取还车方式类型 0 还车点 1 服务点 2 送车上门'）
    private Long billPaymentId; // 罚单id
    private OrderInfo orderInfo;
    private int userCardNo; // 用户接入用车卡的编号
    private int activityCardId; // 当使用某个行业用车卡抵扣
    /**
     * Held as float, unlike the String amounts, so a value such as 0.1 is stored only
     * approximately. Combining it with a text amount needs parsing, and sums can carry rounding
     * error.
     */
    private float cardDiscountAmount; // 行业卡抵扣的金额

    public String getRiskOrderSeq() {
        return riskOrderSeq;
    }

    public void setRiskOrderSeq(String riskOrderSeq) {
        this.riskOrderSeq = riskOrderSeq;
    }

    public int getDepositDeductTag() {
        return depositDeductTag;
    }

    public void setDepositDeductTag(int depositDeductTag) {
        this.depositDeductTag = depositDeductTag;
    }

    /**
     * Starts at 2 rather than Java's default 0, so a fresh object already carries that tag unless
     * the setter overwrites it.
     */
    private int depositDeductTag = 2; //打 代表没有免押权益   不打 代表有免押权益
    private String riskOrderSeq;

    public String getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    public long getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(long purchaseId) {
        this.purchaseId = purchaseId;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getIs_continue_order() {
        return is_continue_order;
    }

    public void setIs_continue_order(int is_continue_order) {
        this.is_continue_order = is_continue_order;
    }

    public AdvanceInfo getAdvanceInfo() {
        return advanceInfo;
    }

    public void setAdvanceInfo(AdvanceInfo advanceInfo) {
        this.advanceInfo = advanceInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayItem() {
        return payItem;
    }

    public void setPayItem(int payItem) {
        this.payItem = payItem;
    }

    public String getEamount() {
        return eamount;
    }

    public void setEamount(String eamount) {
        this.eamount = eamount;
    }

    public String getCouponSeq() {
        return couponSeq;
    }

    public void setCouponSeq(String couponSeq) {
        this.couponSeq = couponSeq;
    }

    public String getVehicleAmount() {
        return vehicleAmount;
    }

    public void setVehicleAmount(String vehicleAmount) {
        this.vehicleAmount = vehicleAmount;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public float getRealPayment() {
        return realPayment;
    }

    public void setRealPayment(float realPayment) {
        this.realPayment = realPayment;
    }

    private String agencyId;
    private String city;
    private String area;
    private float realPayment;

    public String getSeType() {
        return seType;
    }

    public void setSeType(String seType) {
        this.seType = seType;
    }


    public String getPreLicensingTip() {
        return preLicensingTip;
    }

    public void setPreLicensingTip(String preLicensingTip) {
        this.preLicensingTip = preLicensingTip;
    }

    private boolean showPre;
    private String preLicensingTip;//预授权提示文言

    /**
     * setInfo keeps the caller's map and getInfo returns that same reference, so mutating either
     * map changes this object's state.
     */
    private Map<String, Object> info;//预授权附加信息

    public boolean isShowPre() {
        return showPre;
    }

    public void setShowPre(boolean showPre) {
        this.showPre = showPre;
    }

    public Map<String, Object> getInfo() {
        return info;
    }

    public void setInfo(Map<String, Object> info) {
        this.info = info;
    }

    private String orderPayInfo;
    public String getOrderPayInfo() {
        return orderPayInfo;
    }

    public void setOrderPayInfo(String orderPayInfo) {
        this.orderPayInfo = orderPayInfo;
    }


    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
    private String advanceAmount;

    public String getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(String advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public Long getBillPaymentId() {
        return billPaymentId;
    }

    public void setBillPaymentId(Long billPaymentId) {
        this.billPaymentId = billPaymentId;
    }


    private String couponDiscount;

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }


    /**
     * Field-based serializers such as Gson use the key isSupportActivity for this value.
     * Bean-property tools derive the name supportActivity from the accessors instead, so the two
     * can produce different keys.
     */
    private boolean isSupportActivity  ;

    public boolean isSupportActivity() {
        return isSupportActivity;
    }

    public void setSupportActivity(boolean supportActivity) {
        isSupportActivity = supportActivity;
    }

    public int getUserCardNo() {
        return userCardNo;
    }

    public void setUserCardNo(int userCardNo) {
        this.userCardNo = userCardNo;
    }

    public int getActivityCardId() {
        return activityCardId;
    }

    public void setActivityCardId(int activityCardId) {
        this.activityCardId = activityCardId;
    }


    public float getCardDiscountAmount() {
        return cardDiscountAmount;
    }

    public void setCardDiscountAmount(float cardDiscountAmount) {
        this.cardDiscountAmount = cardDiscountAmount;
    }

    private float cardAmount;  //用卡支付金额

    public float getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(float cardAmount) {
        this.cardAmount = cardAmount;
    }

    private int stagingNum ;

    public int getStagingNum() {
        return stagingNum;
    }

    public void setStagingNum(int stagingNum) {
        this.stagingNum = stagingNum;
    }

    private PayOrderReq payOrderReq ;//这里使用之前 需要声明   是否有券  和选择的那张券的信息

    public PayOrderReq getPayOrderReq() {
        return payOrderReq;
    }

    public void setPayOrderReq(PayOrderReq payOrderReq) {
        this.payOrderReq = payOrderReq;
    }


    /**
     * Payment channel codes for payType. ALI_PAY (1) and ALI_PAY2 (20) are distinct codes, so a
     * check for one does not match the other. The last three codes appear out of order, with 38
     * declared after 39 and 40.
     */
    public static final int ALI_PAY = 1;
    public static final int UP_PAY = 2;
    public static final int WX_PAY = 5;
    public static final int HUAWEI_PHONE_PAY= 12; //进行华为的支付请求

    public static final int YI_PAY= 22; //易宝支付请求

    public static final int XIAOMI_PHONE_PAY = 11; //进行小米手机的支付请求
    public static final int SANSUNG_PHONE_PAY = 13; //三星手机支付
    public static final int MEIZU_PHONE_PAY = 14; //魅族手机支付

    public static final int TIAN_MAN_ALI_PAY = 39; //天满科技的支付宝支付共通
    public static final int TIAN_MAN_UP_PAY = 40; //天满科技的银联支付共通

    public static final int TIAN_MAN_WX_PAY = 38;  //天满科技的微信支付共通

    public static final int ALI_PAY2 = 20 ; //android 原生的支付宝支付


    /**
     * Independent of orderSeq: setting one does not fill the other, so code that needs both must
     * set both.
     */
    private String settlementOrderNo ;//  订单号

    public String getSettlementOrderNo() {
        return settlementOrderNo;
    }

    public void setSettlementOrderNo(String settlementOrderNo) {
        this.settlementOrderNo = settlementOrderNo;
    }

    private String addOilEb ;//加油时支付的吧币金额

    public String getAddOilEb() {
        return addOilEb;
    }

    public void setAddOilEb(String addOilEb) {
        this.addOilEb = addOilEb;
    }

    /**
     * A plain int that defaults to 0. Values other than the 0 and 1 described are stored
     * unchecked.
     */
    private int densityFree ;//是否获得密度免费权益  0 未获得密度免费权益  1 获得密度免费权益

    public int getDensityFree() {
        return densityFree;
    }

    public void setDensityFree(int densityFree) {
        this.densityFree = densityFree;
    }

}
