/*
 * Carries the fee breakdown of a contract that is waiting for payment. It holds nested objects for
 * rent, fuel, damage, discounts, card terms, coupon terms and several service fees, plus flat
 * money, quota and payment-channel values. Every member is a plain field behind a getter and
 * setter, and no method derives, checks or totals anything, so totalAmount and realPayAmount hold
 * whatever was set, independent of the parts. Money and quantities are kept as strings that
 * callers must parse and null-check themselves. The class is Serializable, so Java serialization
 * of an instance succeeds only if every non-null nested object is serializable too.
 */
package com.telnerex.module_base.storebean;

import com.telnerex.module_base.entity.DiscountAmount;
import com.telnerex.module_base.entity.OilAmount;

import java.io.Serializable;

public class SearchWaitPayContractFeeRes implements Serializable{

    /**
     * Declared with its fully qualified type name, while the other two entity types, OilAmount and
     * DiscountAmount, are imported.
     */
    private com.telnerex.module_base.entity.RentAmount rent;//	租金
    private OilAmount oil;//	油费
    /**
     * service, addService, assureService, storeProcedures and valueAddService all use
     * ServiceAmount, so each pairs a text total with its own item list; they are independent
     * fields and nothing here sums them.
     */
    private ServiceAmount service;//	服务费
    /**
     * Has the same label as service but is a separate field with separate accessors, so the two
     * can hold different values.
     */
    private ServiceAmount addService;//	服务费
    private ServiceAmount assureService;//	保障服务费
    /**
     * 加油服务费
     */
    private AddFuelServiceAmountInfo addOilServiceInfo;//	加油服务费
    /**
     * 充电服务费
     */
    private AddFuelServiceAmountInfo addEleServiceInfo;//	充电服务费
    private ServiceAmount storeProcedures;//	门店手续费
    /**
     * 加油费用信息
     */
    private FuelSubAmountInfo oilSubInfo;
    /**
     * 充电费用信息
     */
    private FuelSubAmountInfo eleSubInfo;

    /**
     * Has no inline label, and its accessors are placed apart from the field order;
     * refundAccompanyingCardDays below is a plain int and is not part of this object.
     */
    private AccompanyingCardAmount accompanyingCardAmount;
    private DamageAmount damage;//	定损费用
    private DiscountAmount discount;//	优惠费用
    private CardUseCondition card;//	付费卡抵用条件
    private CouponUseCondition coupon;//	优惠券抵用条件

    /**
     * Both discount totals are stored as already-summed text and are not computed from discount,
     * card or coupon.
     */
    private String storeDiscountTotalAmount;//	额度券合计抵扣金额
    private String customerDiscountTotalAmount;//	充电劵抵扣总金额

    /**
     * costTime counts minutes as an int, while rentMins below holds a duration as text; they are
     * set separately and nothing keeps them in step.
     */
    private int costTime;//	费用租期（分钟）
    private int mileage;//	费用里程（公里）
    private String realPayAmount;//	实际支付费用
    /**
     * Being an int, this field can store only whole numbers, so a value such as 3 is kept as 3 and
     * any scaling is left to the caller.
     */
    private int densityFree;//	年化费率
    private String rentMins;//	租车时长
    private String coinDeductibleAmount;//	K币抵扣金额(元)
    /**
     * An int flag rather than a boolean; it reads 0 when never set, and this class gives no
     * meaning to any other number.
     */
    private int isEnableEnterprisePay;//	是否可以使用企业支付
    private String reason;//	原因描述
    private String prePayDeductibleAmount;//	预付费支付订单使用金额
    private String prePayAmount;//	预付本次支付费用
    /**
     * An int code whose allowed values are not defined in this class; it reads 0 when unset.
     */
    private int prePayDescType;//	预付说明类型
    private String remainQuota;//	剩余限制天数
    private String singleQuota;//	剩余金额(元)
    private String orgPayDeductibleAmount;//	企业支付使用金额单位(元)
    /**
     * Plain text with no fixed set of values enforced here.
     */
    private String payChannel;// 支付渠道
    /**
     * supplyPayAmount and supplyAmount carry the same label yet are two fields with their own
     * accessors, so setting one leaves the other unchanged.
     */
    private String supplyPayAmount;//	补缴金额
    /**
     * Whole days only, since the field is an int.
     */
    private int refundAccompanyingCardDays;//	退车时间（精确到天）
    /**
     * The four deduction and refund fields use different units (litres, degrees, yuan), so their
     * values cannot be added together without conversion.
     */
    private String oilDeductionAmount;//	加油油耗(单位：L)
    private String eleDeductionAmount;//	充电电耗(单位：度)
    private String oilRefundAmount;//	获赠加油金额（单位:元）
    private String eleRefundAmount;//	获赠充电度数（单位:度）
    private String totalAmount;//	合计费用
    /**
     * Stored as free text; no date or time format is checked.
     */
    private String cancelTime ;//	返还期限
    private String settlementOrderNo;//	结算订单编号
    private String supplyAmount;//	补缴金额
    /**
     * 补偿-降配价格
     */
    private String reduceUpgradeVehicleAmount;


    /**
     * Reads 0 until set, so an unset status cannot be told apart from a status of 0.
     */
    private int contractStatusNew;

    /**
     * Declared after the other ServiceAmount fields but has the same shape: a text total plus an
     * item list.
     */
    private ServiceAmount valueAddService;

    /**
     * Returns the stored reference itself, so changes a caller makes to the returned object show
     * up in this instance; every nested-object getter here behaves the same way.
     */
    public ServiceAmount getValueAddService() {
        return valueAddService;
    }

    /**
     * Stores the given reference as is, with no copy and no null check; passing null clears the
     * value.
     */
    public void setValueAddService(ServiceAmount valueAddService) {
        this.valueAddService = valueAddService;
    }

    public int getContractStatusNew() {
        return this.contractStatusNew;
    }

    public void setContractStatusNew(int contractStatusNew) {
        this.contractStatusNew = contractStatusNew;
    }

    public String getReduceUpgradeVehicleAmount() {
        return reduceUpgradeVehicleAmount;
    }

    public void setReduceUpgradeVehicleAmount(String reduceUpgradeVehicleAmount) {
        this.reduceUpgradeVehicleAmount = reduceUpgradeVehicleAmount;
    }

    public String getSupplyAmount() {
        return supplyAmount;
    }

    public void setSupplyAmount(String supplyAmount) {
        this.supplyAmount = supplyAmount;
    }

    public AccompanyingCardAmount getAccompanyingCardAmount() {
        return accompanyingCardAmount;
    }

    public ServiceAmount getAssureService() {
        return assureService;
    }

    public void setAssureService(ServiceAmount assureService) {
        this.assureService = assureService;
    }

    public ServiceAmount getStoreProcedures() {
        return storeProcedures;
    }

    public void setStoreProcedures(ServiceAmount storeProcedures) {
        this.storeProcedures = storeProcedures;
    }

    public void setAccompanyingCardAmount(AccompanyingCardAmount accompanyingCardAmount) {
        this.accompanyingCardAmount = accompanyingCardAmount;
    }

    public String getSettlementOrderNo() {
        return settlementOrderNo;
    }

    public void setSettlementOrderNo(String settlementOrderNo) {
        this.settlementOrderNo = settlementOrderNo;
    }

    /**
     * Uses the fully qualified type, matching the field declaration.
     */
    public com.telnerex.module_base.entity.RentAmount getRent() {
        return rent;
    }

    public void setRent(com.telnerex.module_base.entity.RentAmount rent) {
        this.rent = rent;
    }

    public OilAmount getOil() {
        return oil;
    }

    public void setOil(OilAmount oil) {
        this.oil = oil;
    }

    public ServiceAmount getService() {
        return service;
    }

    public void setService(ServiceAmount service) {
        this.service = service;
    }

    public DamageAmount getDamage() {
        return damage;
    }

    public void setDamage(DamageAmount damage) {
        this.damage = damage;
    }

    public DiscountAmount getDiscount() {
        return discount;
    }

    public void setDiscount(DiscountAmount discount) {
        this.discount = discount;
    }

    public String getStoreDiscountTotalAmount() {
        return storeDiscountTotalAmount;
    }

    public void setStoreDiscountTotalAmount(String storeDiscountTotalAmount) {
        this.storeDiscountTotalAmount = storeDiscountTotalAmount;
    }

    public String getCustomerDiscountTotalAmount() {
        return customerDiscountTotalAmount;
    }

    public void setCustomerDiscountTotalAmount(String customerDiscountTotalAmount) {
        this.customerDiscountTotalAmount = customerDiscountTotalAmount;
    }

    public CardUseCondition getCard() {
        return card;
    }

    public void setCard(CardUseCondition card) {
        this.card = card;
    }

    public CouponUseCondition getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponUseCondition coupon) {
        this.coupon = coupon;
    }

    /**
     * Returns the minute count as an int, so a value that was never set reads as 0 minutes.
     */
    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    /**
     * Returns the text exactly as set; it is not recomputed from rent, fees or deductions.
     */
    public String getRealPayAmount() {
        return realPayAmount;
    }

    public void setRealPayAmount(String realPayAmount) {
        this.realPayAmount = realPayAmount;
    }

    public String getRentMins() {
        return rentMins;
    }

    public void setRentMins(String rentMins) {
        this.rentMins = rentMins;
    }

    public String getCoinDeductibleAmount() {
        return coinDeductibleAmount;
    }

    public void setCoinDeductibleAmount(String coinDeductibleAmount) {
        this.coinDeductibleAmount = coinDeductibleAmount;
    }

    public int getIsEnableEnterprisePay() {
        return isEnableEnterprisePay;
    }

    public void setIsEnableEnterprisePay(int isEnableEnterprisePay) {
        this.isEnableEnterprisePay = isEnableEnterprisePay;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPrePayAmount() {
        return prePayAmount;
    }

    public void setPrePayAmount(String prePayAmount) {
        this.prePayAmount = prePayAmount;
    }

    public String getPrePayDeductibleAmount() {
        return prePayDeductibleAmount;
    }

    public void setPrePayDeductibleAmount(String prePayDeductibleAmount) {
        this.prePayDeductibleAmount = prePayDeductibleAmount;
    }

    public int getDensityFree() {
        return densityFree;
    }

    public void setDensityFree(int densityFree) {
        this.densityFree = densityFree;
    }

    /**
     * Returns the stored total unchanged; it may differ from the sum of the nested amounts because
     * nothing here recalculates it.
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public ServiceAmount getAddService() {
        return addService;
    }

    public void setAddService(ServiceAmount addService) {
        this.addService = addService;
    }

    /**
     * oilSubInfo and eleSubInfo share the FuelSubAmountInfo type, but each has its own getter and
     * setter, so the fuel and charging details are held separately.
     */
    public FuelSubAmountInfo getOilSubInfo() {
        return oilSubInfo;
    }

    public void setOilSubInfo(FuelSubAmountInfo oilSubInfo) {
        this.oilSubInfo = oilSubInfo;
    }

    public FuelSubAmountInfo getEleSubInfo() {
        return eleSubInfo;
    }

    public void setEleSubInfo(FuelSubAmountInfo eleSubInfo) {
        this.eleSubInfo = eleSubInfo;
    }

    /**
     * addOilServiceInfo and addEleServiceInfo share the AddFuelServiceAmountInfo type and are set
     * independently of the ServiceAmount fees.
     */
    public AddFuelServiceAmountInfo getAddOilServiceInfo() {
        return addOilServiceInfo;
    }

    public void setAddOilServiceInfo(AddFuelServiceAmountInfo addOilServiceInfo) {
        this.addOilServiceInfo = addOilServiceInfo;
    }

    public AddFuelServiceAmountInfo getAddEleServiceInfo() {
        return addEleServiceInfo;
    }

    public void setAddEleServiceInfo(AddFuelServiceAmountInfo addEleServiceInfo) {
        this.addEleServiceInfo = addEleServiceInfo;
    }

    public int getPrePayDescType() {
        return this.prePayDescType;
    }

    public void setPrePayDescType(int prePayDescType) {
        this.prePayDescType = prePayDescType;
    }

    public String getRemainQuota() {
        return this.remainQuota;
    }

    public void setRemainQuota(String remainQuota) {
        this.remainQuota = remainQuota;
    }

    public String getSingleQuota() {
        return this.singleQuota;
    }

    public void setSingleQuota(String singleQuota) {
        this.singleQuota = singleQuota;
    }

    public String getOrgPayDeductibleAmount() {
        return this.orgPayDeductibleAmount;
    }

    public void setOrgPayDeductibleAmount(String orgPayDeductibleAmount) {
        this.orgPayDeductibleAmount = orgPayDeductibleAmount;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getSupplyPayAmount() {
        return supplyPayAmount;
    }

    public void setSupplyPayAmount(String supplyPayAmount) {
        this.supplyPayAmount = supplyPayAmount;
    }

    /**
     * Returns a whole-day count, with 0 when never set.
     */
    public int getRefundAccompanyingCardDays() {
        return refundAccompanyingCardDays;
    }

    public void setRefundAccompanyingCardDays(int refundAccompanyingCardDays) {
        this.refundAccompanyingCardDays = refundAccompanyingCardDays;
    }

    /**
     * Fuel consumption in litres, kept as text, and unrelated in code to oilSubInfo.
     */
    public String getOilDeductionAmount() {
        return oilDeductionAmount;
    }

    public void setOilDeductionAmount(String oilDeductionAmount) {
        this.oilDeductionAmount = oilDeductionAmount;
    }

    public String getEleDeductionAmount() {
        return eleDeductionAmount;
    }

    public void setEleDeductionAmount(String eleDeductionAmount) {
        this.eleDeductionAmount = eleDeductionAmount;
    }

    public String getOilRefundAmount() {
        return oilRefundAmount;
    }

    public void setOilRefundAmount(String oilRefundAmount) {
        this.oilRefundAmount = oilRefundAmount;
    }

    public String getEleRefundAmount() {
        return eleRefundAmount;
    }

    /**
     * Stores charged degrees as text, separately from eleDeductionAmount; neither value is checked
     * against the other.
     */
    public void setEleRefundAmount(String eleRefundAmount) {
        this.eleRefundAmount = eleRefundAmount;
    }




}
