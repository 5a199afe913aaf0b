/*
 * Holds the data for paying a store order. It covers pick-up and return stores and dates, payment
 * deadlines, order and payment numbers, balances and amounts, a package purchase id, a payment
 * detail object and an instalment count. It can be built empty and filled by setters, or built
 * mostly at once by the twenty-argument constructor, which leaves stopPayTime and stagingNum for
 * their setters. No method computes or checks anything, and each getter returns its field
 * unchanged.
 */
package com.telnerex.module_base.entity;

public class StoreOrderPrepaymentInfoRes {
    private  String stopPayTime;//停单时间
    /**
     * Held as an int, so a value above 2147483647 cannot be represented here.
     */
    private  int mid;//订单号
    private  String contractId;//租约号
    private  int pickUpStoreId;//取车门店编号
    private  String pickUpStoreName;//取车门店名称
    private  int returnStoreId;//还车门店编号
    private  String returnStoreName;//还车门店名称
    private  String pickUpDateTime;//取车日期
    private  String returnDateTime;//还车日期
    private  int useVehicleDays;//订单使用天数
    private  String remainPayTime;//剩余支付时间
    /**
     * These money values are strings, so no arithmetic happens in this class; any sum or
     * comparison between balance, offset, total, real and card amounts has to parse them first.
     */
    private  String eBalance;//e币余额
    private  String eCoinOffset;//本单需要抵用的e币
    private  String payOrderNo;//支付订单号
    private  String totalAmount;//订单总金额
    private  String realAmount;//订单待支付金额
    private  String cardAmount;//e卡金额
    /**
     * Plain int values stored as given; this class attaches no range or meaning to them.
     */
    private int amountLimit;
    private int usePackage;
    private int purchaseId; //购买里程包id
    /**
     * Stored by reference; both the constructor and the setter accept a null detail.
     */
    private StoreRenewPayPriceDetail storeRenewPayPriceDetail; // 支付明细
    private int stagingNum;//分期数

    public String getStopPayTime() {
        return stopPayTime;
    }

    public void setStopPayTime(String stopPayTime) {
        this.stopPayTime = stopPayTime;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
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

    /**
     * The lower-case e after get makes the bean property derived from this accessor eBalance,
     * matching the field; a getter named getEBalance would yield EBalance instead.
     */
    public String geteBalance() {
        return eBalance;
    }

    public void seteBalance(String eBalance) {
        this.eBalance = eBalance;
    }

    /**
     * Same naming as geteBalance, so the derived property is eCoinOffset.
     */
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

    public StoreRenewPayPriceDetail getStoreRenewPayPriceDetail() {
        return storeRenewPayPriceDetail;
    }

    public void setStoreRenewPayPriceDetail(StoreRenewPayPriceDetail storeRenewPayPriceDetail) {
        this.storeRenewPayPriceDetail = storeRenewPayPriceDetail;
    }

    public int getStagingNum() {
        return stagingNum;
    }

    public void setStagingNum(int stagingNum) {
        this.stagingNum = stagingNum;
    }

    /**
     * Sets 20 of the 22 fields, in declaration order apart from stopPayTime and stagingNum, which
     * stay null and 0 until their setters are called. Arguments are stored without checks.
     */
    public StoreOrderPrepaymentInfoRes(int mid, String contractId, int pickUpStoreId, String pickUpStoreName, int returnStoreId, String returnStoreName, String pickUpDateTime, String returnDateTime, int useVehicleDays, String remainPayTime, String eBalance, String eCoinOffset, String payOrderNo, String totalAmount, String realAmount,String cardAmount, int amountLimit, int usePackage, int purchaseId, StoreRenewPayPriceDetail storeRenewPayPriceDetail) {
        this.mid = mid;
        this.contractId = contractId;
        this.pickUpStoreId = pickUpStoreId;
        this.pickUpStoreName = pickUpStoreName;
        this.returnStoreId = returnStoreId;
        this.returnStoreName = returnStoreName;
        this.pickUpDateTime = pickUpDateTime;
        this.returnDateTime = returnDateTime;
        this.useVehicleDays = useVehicleDays;
        this.remainPayTime = remainPayTime;
        this.eBalance = eBalance;
        this.eCoinOffset = eCoinOffset;
        this.payOrderNo = payOrderNo;
        this.totalAmount = totalAmount;
        this.realAmount = realAmount;
        this.cardAmount=cardAmount;
        this.amountLimit = amountLimit;
        this.usePackage = usePackage;
        this.purchaseId = purchaseId;
        this.storeRenewPayPriceDetail = storeRenewPayPriceDetail;
    }

    /**
     * Leaves every field at its default, null for the strings and the detail object and 0 for the
     * ints, for filling through setters.
     */
    public StoreOrderPrepaymentInfoRes() {
    }
}
