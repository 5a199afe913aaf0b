/*
 * Carries a contract's prepayment summary: contract and member identifiers, pick-up and return
 * stores with their times, a total as text, and one object per fee category such as rent,
 * discount, card, coupon, added services and accompanying card. Each getter and setter only stores
 * or returns the reference, so the total is never computed from the parts here. The class has only
 * the default constructor, so every reference starts null and both store ids start at 0 until set.
 */
package com.telnerex.module_base.entity;

import com.telnerex.module_base.storebean.AccompanyingCardAmount;

public class GetContractPrePayInfoRes {
    private String mid;
    private String contractId;
    /**
     * Store ids are long primitives, so an unset id reads as 0 rather than null.
     */
    private long pickUpStoreId;
    private long returnStoreId;
    private String pickUpStoreName;
    private String returnStoreName;
    private String pickUpDateTime;
    private String returnDateTime;
    /**
     * The total is kept as text as received, and nothing here checks that it matches the sum of
     * the breakdown objects.
     */
    private String totalAmount;
    /**
     * The assurance, store-procedure and general service fees share the StoreRecordServiceAmount
     * type, so mixing up these three setters compiles without error.
     */
    private StoreRecordServiceAmount assureService;//取车验车保障服务的费用金额（元）
    private StoreRecordServiceAmount storeProcedures;//门店记录服务的费用金额（元）
    private RentAmount rent;
    private StoreRecordServiceAmount service;
    private DiscountAmount discount;
    private CardAmount card;
    private AddServiceAmount addService;
    private CouponAmount coupon;
    /**
     * This type comes from the storebean package, while the other amount types need no import and
     * so share this class's package.
     */
    private AccompanyingCardAmount accompanyingCardAmount;

    public StoreRecordServiceAmount getAssureService() {
        return assureService;
    }

    public void setAssureService(StoreRecordServiceAmount assureService) {
        this.assureService = assureService;
    }

    public StoreRecordServiceAmount getStoreProcedures() {
        return storeProcedures;
    }

    public void setStoreProcedures(StoreRecordServiceAmount storeProcedures) {
        this.storeProcedures = storeProcedures;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public long getPickUpStoreId() {
        return pickUpStoreId;
    }

    public void setPickUpStoreId(long pickUpStoreId) {
        this.pickUpStoreId = pickUpStoreId;
    }

    public long getReturnStoreId() {
        return returnStoreId;
    }

    public void setReturnStoreId(long returnStoreId) {
        this.returnStoreId = returnStoreId;
    }

    public String getPickUpStoreName() {
        return pickUpStoreName;
    }

    public void setPickUpStoreName(String pickUpStoreName) {
        this.pickUpStoreName = pickUpStoreName;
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

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public RentAmount getRent() {
        return rent;
    }

    public void setRent(RentAmount rent) {
        this.rent = rent;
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

    public CardAmount getCard() {
        return card;
    }

    public void setCard(CardAmount card) {
        this.card = card;
    }

    public AddServiceAmount getAddService() {
        return addService;
    }

    public void setAddService(AddServiceAmount addService) {
        this.addService = addService;
    }

    public CouponAmount getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponAmount coupon) {
        this.coupon = coupon;
    }

    /**
     * Returns null when no accompanying card amount was set, so callers that read its contents
     * need a null check.
     */
    public AccompanyingCardAmount getAccompanyingCardAmount() {
        return accompanyingCardAmount;
    }

    public void setAccompanyingCardAmount(AccompanyingCardAmount accompanyingCardAmount) {
        this.accompanyingCardAmount = accompanyingCardAmount;
    }
}
