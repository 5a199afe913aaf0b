/*
 * Describes one item of a rent contract: an id, a total, a period status, start and end times, and
 * amount objects for rent, oil, service and discount, plus prepaid card, coupon, refund and gifted
 * accompanying-item data. The class only stores what it is given; no field is checked or derived
 * from another, so the total is never recomputed from the parts. With no constructor declared,
 * every object field starts null and periodStatus starts at 0.
 */
package com.telnerex.module_base.entity;

import com.telnerex.module_base.storebean.AccompanyingCardAmount;

public class RentContractItem {

    private String contractItemId;

    /**
     * Amount held as text rather than a number, so callers must parse it before doing arithmetic.
     */
    private String totalAmount;

    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit status of 0.
     */
    private int periodStatus;

    /**
     * Start and end times are plain strings, and no format is enforced here.
     */
    private String startTime;

    private String endTime;

    /**
     * The rent, oil, service and discount parts are separate objects, each null until its setter
     * is called.
     */
    private RentAmount rent;

    private OilAmount oil;

    private StoreRecordServiceAmount service;

    private DiscountAmount discount;
    private PreCouponInfo preCouponInfo;
    /**
     * Another amount kept as a string, like totalAmount.
     */
    private String modifyGoodsModelExemptionAmount;

    //赠送车载用品金额
    private AccompanyingCardAmount accompanyingCardAmount;
    private PreCardInfo preCardInfo;
    /**
     * Null unless setRefundPrepayInfo is called.
     */
    private RefundPrepayInfo refundPrepayInfo;

    public RefundPrepayInfo getRefundPrepayInfo() {
        return refundPrepayInfo;
    }

    public void setRefundPrepayInfo(RefundPrepayInfo refundPrepayInfo) {
        this.refundPrepayInfo = refundPrepayInfo;
    }

    public String getModifyGoodsModelExemptionAmount() {
        return modifyGoodsModelExemptionAmount;
    }

    public void setModifyGoodsModelExemptionAmount(String modifyGoodsModelExemptionAmount) {
        this.modifyGoodsModelExemptionAmount = modifyGoodsModelExemptionAmount;
    }


    public AccompanyingCardAmount getAccompanyingCardAmount() {
        return accompanyingCardAmount;
    }

    public void setAccompanyingCardAmount(AccompanyingCardAmount accompanyingCardAmount) {
        this.accompanyingCardAmount = accompanyingCardAmount;
    }

    public PreCardInfo getPreCardInfo() {
        return preCardInfo;
    }

    public void setPreCardInfo(PreCardInfo preCardInfo) {
        this.preCardInfo = preCardInfo;
    }

    public String getContractItemId() {
        return contractItemId;
    }

    public void setContractItemId(String contractItemId) {
        this.contractItemId = contractItemId;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getPeriodStatus() {
        return periodStatus;
    }

    public void setPeriodStatus(int periodStatus) {
        this.periodStatus = periodStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }



    public RentAmount getRent() {
        return rent;
    }

    public void setRent(RentAmount rent) {
        this.rent = rent;
    }

    public OilAmount getOil() {
        return oil;
    }

    public void setOil(OilAmount oil) {
        this.oil = oil;
    }

    public StoreRecordServiceAmount getService() {
        return service;
    }

    public void setService(StoreRecordServiceAmount service) {
        this.service = service;
    }

    public DiscountAmount getDiscount() {
        return discount;
    }

    public void setDiscount(DiscountAmount discount) {
        this.discount = discount;
    }

    public PreCouponInfo getPreCouponInfo() {
        return preCouponInfo;
    }

    public void setPreCouponInfo(PreCouponInfo preCouponInfo) {
        this.preCouponInfo = preCouponInfo;
    }
}
