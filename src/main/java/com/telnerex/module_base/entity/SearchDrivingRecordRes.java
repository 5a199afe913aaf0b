/*
 * Carries one driving-record query result: a list of contract items, money amounts kept as
 * strings, day and refund counts kept as ints, and nested detail objects for fuel and electricity
 * charges, pick-up service and night service. Each getter returns its field and each setter
 * replaces it, with no parsing, validation or cross-field arithmetic. Any total shown must come
 * from the stored strings as they are. Every field starts null or 0 except the force-renew amount,
 * which starts as an empty string.
 */
package com.telnerex.module_base.entity;

import com.telnerex.module_base.storebean.AddFuelServiceAmountInfo;
import com.telnerex.module_base.storebean.FuelSubAmountInfo;
import com.telnerex.module_base.storebean.NightServiceAmountInfo;

import java.util.List;

public class SearchDrivingRecordRes {

    /**
     * The getter hands back this same list object, so a caller that adds or removes items changes
     * this result too; it is null until set.
     */
    private List<RentContractItem> rentContractItem;
    private String preTotalAmount;        //预结算
    private String contractTotalAmount;    //最终应付金额
    /**
     * Like the other amounts here it is text, so callers must parse it before comparing or
     * summing, and a null or non-numeric value fails at that parse, not in this class.
     */
    private String needPayAmount;
    /**
     * An int, unlike the string amounts around it; the paid-history result uses the same field
     * name and type.
     */
    private int hasRefundAmount;
    private String prePayRentAmount;    //预付租金
    private String prePayServiceAmount;    //预付服务费
    private int remainOrOverDays;        //剩余或逾期天数
    private String oilName;
    private String oilPrice;            //油价
    private String eleUnitPrice;        //电价
    /**
     * Oil and electricity use the same two detail types in parallel, one sub-amount object and one
     * add-service object for each energy kind, so code for one kind can serve the other by
     * swapping getters.
     */
    private FuelSubAmountInfo oilSubInfo;
    private FuelSubAmountInfo eleSubInfo;
    private AddFuelServiceAmountInfo addOilServiceInfo;
    private AddFuelServiceAmountInfo addEleServiceInfo;
    private PickUpServerInfo pickUpServerInfo;
    /**
     * Numeric code whose values are not defined in this class; it is stored and returned
     * unchanged.
     */
    private int oilLabel;
    private String overTimeDamageAmount;        //逾期损坏费用 //优惠后
    private String overTimeDamageAmountExtra;        //逾期损坏费用 //优惠前
    private NightServiceAmountInfo nightServiceInfo;
    /**
     * Initialised to an empty string so a reader gets "" rather than null when the field was never
     * set; passing null to the setter still stores null.
     */
    private String forceRenewAmount = "";

    public NightServiceAmountInfo getNightServiceInfo() {
        return nightServiceInfo;
    }

    public String getForceRenewAmount() {
        return forceRenewAmount;
    }

    public void setForceRenewAmount(String forceRenewAmount) {
        this.forceRenewAmount = forceRenewAmount;
    }

    public void setNightServiceInfo(NightServiceAmountInfo nightServiceInfo) {
        this.nightServiceInfo = nightServiceInfo;
    }

    public String getOilName() {
        return oilName;
    }

    public void setOilName(String oilName) {
        this.oilName = oilName;
    }

    public String getEleUnitPrice() {
        return eleUnitPrice;
    }

    public void setEleUnitPrice(String eleUnitPrice) {
        this.eleUnitPrice = eleUnitPrice;
    }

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

    public String getOverTimeDamageAmountExtra() {
        return overTimeDamageAmountExtra;
    }

    public void setOverTimeDamageAmountExtra(String overTimeDamageAmountExtra) {
        this.overTimeDamageAmountExtra = overTimeDamageAmountExtra;
    }

    public String getPreTotalAmount() {
        return preTotalAmount;
    }

    public void setPreTotalAmount(String preTotalAmount) {
        this.preTotalAmount = preTotalAmount;
    }

    public String getOverTimeDamageAmount() {
        return overTimeDamageAmount;
    }

    public void setOverTimeDamageAmount(String overTimeDamageAmount) {
        this.overTimeDamageAmount = overTimeDamageAmount;
    }

    public List<RentContractItem> getRentContractItem() {
        return rentContractItem;
    }

    public void setRentContractItem(List<RentContractItem> rentContractItem) {
        this.rentContractItem = rentContractItem;
    }

    public String getOilPrice() {
        return oilPrice;
    }

    public void setOilPrice(String oilPrice) {
        this.oilPrice = oilPrice;
    }

    public int getOilLabel() {
        return oilLabel;
    }

    public void setOilLabel(int oilLabel) {
        this.oilLabel = oilLabel;
    }

    public String getContractTotalAmount() {
        return contractTotalAmount;
    }

    public void setContractTotalAmount(String contractTotalAmount) {
        this.contractTotalAmount = contractTotalAmount;
    }

    public String getNeedPayAmount() {
        return needPayAmount;
    }

    public void setNeedPayAmount(String needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    public int getHasRefundAmount() {
        return hasRefundAmount;
    }

    public void setHasRefundAmount(int hasRefundAmount) {
        this.hasRefundAmount = hasRefundAmount;
    }

    public String getPrePayRentAmount() {
        return prePayRentAmount;
    }

    public void setPrePayRentAmount(String prePayRentAmount) {
        this.prePayRentAmount = prePayRentAmount;
    }

    public String getPrePayServiceAmount() {
        return prePayServiceAmount;
    }

    public void setPrePayServiceAmount(String prePayServiceAmount) {
        this.prePayServiceAmount = prePayServiceAmount;
    }

    public PickUpServerInfo getPickUpServerInfo() {
        return pickUpServerInfo;
    }

    public void setPickUpServerInfo(PickUpServerInfo pickUpServerInfo) {
        this.pickUpServerInfo = pickUpServerInfo;
    }

    public int getRemainOrOverDays() {
        return remainOrOverDays;
    }

    public void setRemainOrOverDays(int remainOrOverDays) {
        this.remainOrOverDays = remainOrOverDays;
    }

    /**
     * The end time appears twice, as endTimeTick and endTime, both strings; nothing here keeps
     * them consistent, so setting one leaves the other as it was.
     */
    private String endTimeTick;

    public String getEndTimeTick() {
        return endTimeTick;
    }

    public void setEndTimeTick(String endTimeTick) {
        this.endTimeTick = endTimeTick;
    }

    /**
     * Stored as text in whatever form the source supplied; no unit or format is enforced here.
     */
    private String usedDriveTime;

    public String getUsedDriveTime() {
        return usedDriveTime;
    }

    public void setUsedDriveTime(String usedDriveTime) {
        this.usedDriveTime = usedDriveTime;
    }

    private String endTime;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Kept as a String, whereas the combined holder in this package keeps its mileage as an int.
     */
    private String drivingMile;//行驶里程(km)

    public String getDrivingMile() {
        return drivingMile;
    }

    public void setDrivingMile(String drivingMile) {
        this.drivingMile = drivingMile;
    }
}
