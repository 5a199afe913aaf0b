/*
 * Holds the data of a store order prepayment or payment response as a mutable bean: each private
 * field has a getter and setter, and pickUpServiceId has an extra int setter. No method computes
 * anything. Every setter stores its argument as given and every getter returns it, so amounts,
 * times and coordinates stay text exactly as supplied. Nested objects such as the service, night
 * fee, card and vehicle model amounts are held by reference, so changes made through a returned
 * object show in later reads. No call order is required, and fields never set read as null, 0 or
 * false.
 */
package com.telnerex.module_base.storebean;

import com.telnerex.module_base.entity.RenewPayPriceDetail;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with null references,
 * 0 numbers and false, and is filled through the setters.
 */
public class GetStoreOrderPrepaymentInfoRes {
    /**
     * Stored as text; this class never parses it into a date or duration.
     */
    private String renewTime;//续租延长时间
    /**
     * Amounts from here on are Strings, so no rounding or arithmetic happens in this class; a
     * caller that adds them must parse each one and handle null or non-numeric text itself.
     */
    private String totalAmount;//租车费用(含基础保障费)
    private String realAmount;//应付
    private String cardAmount; //已优惠
    private String remainQuota; //剩余可透支金额
    private String singleQuota; //单次预授权限额
    private String supplyPayAmount;//补支付金额
    /**
     * Shares the ServiceAmount type with serviceAmount but is a separate reference, so setting one
     * leaves the other unchanged.
     */
    private ServiceAmount ofcBuyUpgrade;//加购费用
    private String huabeiDesc;//文案提示 （是否使用花呗）
    /**
     * Kept as long; the extra int setter widens its argument, so both setters store the same
     * number, e.g. setPickUpServiceId(42) stores 42L.
     */
    private long pickUpServiceId;//取车服务单号
    /**
     * Int flags like this one and usePackage default to 0, which a reader cannot tell apart from
     * an explicit 0 that was set.
     */
    private int amountLimit;//限额标志
    private int usePackage;//是否使用套餐余额
    private String contractId;
    private String mileage;
    private int pickUpStoreId;
    private String pickUpStoreName;
    private int returnStoreId;
    /**
     * The planned pick-up ids are long while pickUpStoreId and returnStoreId are int, so copying a
     * planned id into those fields needs a cast that drops the high bits of values above
     * Integer.MAX_VALUE.
     */
    private long planPickUpShopSeq;
    private long planPickUpStoreId;
    private String planPickUpOrgCode;
    private String returnStoreName;
    private String pickUpDateTime;
    private String returnDateTime;
    private int useVehicleDays;
    /**
     * Time values such as this one and stopPayTime are text, so any countdown based on them is
     * computed by callers.
     */
    private String remainPayTime;
    private String stopPayTime;
    private String eBalance;
    private String eCoinOffset;
    private String payOrderNo;
    private int purchaseId;
    private String pickUpPointName;
    private String pickUpPointAddress;
    /**
     * Kept alongside renewPayPriceDetailNew; the two are independent fields and nothing here
     * copies one into the other.
     */
    private RenewPayPriceDetail renewPayPriceDetail;//续租费用明细列表
    /**
     * Coordinates stay as text, so whatever precision the sender used is kept and no conversion to
     * double happens here.
     */
    private String pickUpBaiduLongitude;
    private String pickUpBaiduLatitude;
    private int isEnableEnterprisePay;//是否启用企业支付
    private int reasonType;//原因类型

    private ServiceAmount serviceAmount;
    private AccompanyingCardAmount accompanyingCardAmount;//随心租卡金额
    /**
     * original and current share a type but are separate references; comparing or swapping them is
     * left to callers.
     */
    private GoodsModelAmountInfo original; //  原车型
    private GoodsModelAmountInfo current; //  当前车型
    /**
     * Stored as supplied; nothing here checks that it equals any sum of the other amounts.
     */
    private String mergeAmount; //  合计金额
    private NightServiceFee nightServiceFee; //夜间服务费
    private String discountAmount;//优惠方案优惠金额
    private RenewPayPriceDetailNew renewPayPriceDetailNew;//新的费用明细
    private int useECoinPay;
    /**
     * Stored as an int count; it reads 0 when never set, and this class does not check its range.
     */
    private int stagingNum;//花呗分期期数
    public int getStagingNum() {
        return stagingNum;
    }

    public void setStagingNum(int stagingNum) {
        this.stagingNum = stagingNum;
    }

    public int getUseECoinPay() {
        return useECoinPay;
    }

    public void setUseECoinPay(int useECoinPay) {
        this.useECoinPay = useECoinPay;
    }

    public RenewPayPriceDetailNew getRenewPayPriceDetailNew() {
        return renewPayPriceDetailNew;
    }

    public void setRenewPayPriceDetailNew(RenewPayPriceDetailNew renewPayPriceDetailNew) {
        this.renewPayPriceDetailNew = renewPayPriceDetailNew;
    }

    public String getRenewTime() {
        return renewTime;
    }

    public void setRenewTime(String renewTime) {
        this.renewTime = renewTime;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public ServiceAmount getOfcBuyUpgrade() {
        return ofcBuyUpgrade;
    }

    public void setOfcBuyUpgrade(ServiceAmount ofcBuyUpgrade) {
        this.ofcBuyUpgrade = ofcBuyUpgrade;
    }

    /**
     * The backing field is declared further down; where an instance field is declared does not
     * matter to methods, and the value reads 0 until set.
     */
    public int getCancelConfigTime() {
        return cancelConfigTime;
    }

    public void setCancelConfigTime(int cancelConfigTime) {
        this.cancelConfigTime = cancelConfigTime;
    }

    private int cancelConfigTime;

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public int getPickUpStoreId() {
        return pickUpStoreId;
    }

    public void setPickUpStoreId(int pickUpStoreId) {
        this.pickUpStoreId = pickUpStoreId;
    }

    public String getPickUpStoreName() {
        return pickUpStoreName;
    }

    public void setPickUpStoreName(String pickUpStoreName) {
        this.pickUpStoreName = pickUpStoreName;
    }

    public int getReturnStoreId() {
        return returnStoreId;
    }

    public void setReturnStoreId(int returnStoreId) {
        this.returnStoreId = returnStoreId;
    }

    public String getReturnStoreName() {
        return returnStoreName;
    }

    public void setReturnStoreName(String returnStoreName) {
        this.returnStoreName = returnStoreName;
    }

    public String getPickUpDateTime() {
        return pickUpDateTime;
    }

    public void setPickUpDateTime(String pickUpDateTime) {
        this.pickUpDateTime = pickUpDateTime;
    }

    public String getReturnDateTime() {
        return returnDateTime;
    }

    public void setReturnDateTime(String returnDateTime) {
        this.returnDateTime = returnDateTime;
    }

    public int getUseVehicleDays() {
        return useVehicleDays;
    }

    public void setUseVehicleDays(int useVehicleDays) {
        this.useVehicleDays = useVehicleDays;
    }

    public String getRemainPayTime() {
        return remainPayTime;
    }

    public void setRemainPayTime(String remainPayTime) {
        this.remainPayTime = remainPayTime;
    }

    public String getStopPayTime() {
        return stopPayTime;
    }

    public void setStopPayTime(String stopPayTime) {
        this.stopPayTime = stopPayTime;
    }

    /**
     * The lower-case e after get makes JavaBeans introspection report the property as eBalance,
     * matching the field; getEBalance would be reported as EBalance.
     */
    public String geteBalance() {
        return eBalance;
    }

    /**
     * Named to match geteBalance, so eBalance is a read-write bean property; eCoinOffset follows
     * the same pattern.
     */
    public void seteBalance(String eBalance) {
        this.eBalance = eBalance;
    }

    public String geteCoinOffset() {
        return eCoinOffset;
    }

    public void seteCoinOffset(String eCoinOffset) {
        this.eCoinOffset = eCoinOffset;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public String getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(String cardAmount) {
        this.cardAmount = cardAmount;
    }

    public int getAmountLimit() {
        return amountLimit;
    }

    public void setAmountLimit(int amountLimit) {
        this.amountLimit = amountLimit;
    }

    public int getUsePackage() {
        return usePackage;
    }

    public void setUsePackage(int usePackage) {
        this.usePackage = usePackage;
    }

    public int getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(int purchaseId) {
        this.purchaseId = purchaseId;
    }

    public RenewPayPriceDetail getRenewPayPriceDetail() {
        return renewPayPriceDetail;
    }

    public void setRenewPayPriceDetail(RenewPayPriceDetail renewPayPriceDetail) {
        this.renewPayPriceDetail = renewPayPriceDetail;
    }

    public long getPickUpServiceId() {
        return pickUpServiceId;
    }

    public void setPickUpServiceId(long pickUpServiceId) {
        this.pickUpServiceId = pickUpServiceId;
    }

    /**
     * Overload for int callers: Java picks this one for an int argument and widens it to long, so
     * no value is lost.
     */
    public void setPickUpServiceId(int pickUpServiceId) {
        this.pickUpServiceId = pickUpServiceId;
    }

    public String getPickUpBaiduLongitude() {
        return pickUpBaiduLongitude;
    }

    public void setPickUpBaiduLongitude(String pickUpBaiduLongitude) {
        this.pickUpBaiduLongitude = pickUpBaiduLongitude;
    }

    public String getPickUpBaiduLatitude() {
        return pickUpBaiduLatitude;
    }

    public void setPickUpBaiduLatitude(String pickUpBaiduLatitude) {
        this.pickUpBaiduLatitude = pickUpBaiduLatitude;
    }

    public String getPickUpPointName() {
        return pickUpPointName;
    }

    public void setPickUpPointName(String pickUpPointName) {
        this.pickUpPointName = pickUpPointName;
    }

    public String getPickUpPointAddress() {
        return pickUpPointAddress;
    }

    public void setPickUpPointAddress(String pickUpPointAddress) {
        this.pickUpPointAddress = pickUpPointAddress;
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

    public long getPlanPickUpShopSeq() {
        return planPickUpShopSeq;
    }

    public void setPlanPickUpShopSeq(long planPickUpShopSeq) {
        this.planPickUpShopSeq = planPickUpShopSeq;
    }

    public int getIsEnableEnterprisePay() {
        return isEnableEnterprisePay;
    }

    public void setIsEnableEnterprisePay(int isEnableEnterprisePay) {
        this.isEnableEnterprisePay = isEnableEnterprisePay;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }


    public String getRemainQuota() {
        return remainQuota;
    }

    public void setRemainQuota(String remainQuota) {
        this.remainQuota = remainQuota;
    }

    public String getSingleQuota() {
        return singleQuota;
    }

    public void setSingleQuota(String singleQuota) {
        this.singleQuota = singleQuota;
    }

    public String getSupplyPayAmount() {
        return supplyPayAmount;
    }

    public void setSupplyPayAmount(String supplyPayAmount) {
        this.supplyPayAmount = supplyPayAmount;
    }

    public String getHuabeiDesc() {
        return huabeiDesc;
    }

    public void setHuabeiDesc(String huabeiDesc) {
        this.huabeiDesc = huabeiDesc;
    }

    public NightServiceFee getNightServiceFee() {
        return nightServiceFee;
    }

    public void setNightServiceFee(NightServiceFee nightServiceFee) {
        this.nightServiceFee = nightServiceFee;
    }

    public ServiceAmount getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(ServiceAmount serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public AccompanyingCardAmount getAccompanyingCardAmount() {
        return accompanyingCardAmount;
    }
    public void setAccompanyingCardAmount(AccompanyingCardAmount accompanyingCardAmount) {
        this.accompanyingCardAmount = accompanyingCardAmount;
    }

    /**
     * Returns the held reference, not a copy, so changes through the result alter this response.
     */
    public GoodsModelAmountInfo getOriginal() {
        return original;
    }

    public void setOriginal(GoodsModelAmountInfo original) {
        this.original = original;
    }

    public GoodsModelAmountInfo getCurrent() {
        return current;
    }

    /**
     * Stores the caller's object itself, so passing the same instance to both setters makes
     * original and current point at one object.
     */
    public void setCurrent(GoodsModelAmountInfo current) {
        this.current = current;
    }

    public String getMergeAmount() {
        return mergeAmount;
    }

    public void setMergeAmount(String mergeAmount) {
        this.mergeAmount = mergeAmount;
    }

    /**
     * A primitive boolean, so an unset response reads false.
     */
    private boolean canUseProxyDeduction;

    /**
     * Uses a get prefix rather than is; JavaBeans introspection accepts both for a boolean, so the
     * property is still canUseProxyDeduction.
     */
    public boolean getCanUseProxyDeduction() {
        return canUseProxyDeduction;
    }

    public void setCanUseProxyDeduction(boolean canUseProxyDeduction) {
        this.canUseProxyDeduction = canUseProxyDeduction;
    }

    /**
     * Another amount kept as text, null until set.
     */
    private String prepayMentAmount;

    public String getPrepayMentAmount() {
        return prepayMentAmount;
    }

    public void setPrepayMentAmount(String prepayMentAmount) {
        this.prepayMentAmount = prepayMentAmount;
    }
}
