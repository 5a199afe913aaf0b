/*
 * Serializable holder for the amounts of an accompanying card: a day count, total, rent and
 * service amounts kept as strings, the card id and name, and a list of item entries. It only
 * stores and returns values, so it does not compute or check anything. Any link between the total,
 * rent and service amounts must be kept by the code that fills the object.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;
import java.util.List;

public class AccompanyingCardAmount implements Serializable {
    /**
     * This is the only int field. The six-argument constructor does not take it, so it stays 0
     * until setUseDay is called.
     */
    private int useDay;
    private String totalAmount;
    private String rentAmount;
    private String serviceAmount;



    private String accompanyingCardId;
    private String accompanyingCardName;

    /**
     * The constructor and setter store the list reference as given, so callers share the same
     * list; it is null until set.
     */
    private List<AccompanyingCardAmountItem> accompanyingCardAmountItem;

    public int getUseDay() {
        return useDay;
    }

    public void setUseDay(int useDay) {
        this.useDay = useDay;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getRentAmount() {
        return rentAmount;
    }

    public void setRentAmount(String rentAmount) {
        this.rentAmount = rentAmount;
    }

    public String getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(String serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public String getAccompanyingCardId() {
        return accompanyingCardId;
    }

    public void setAccompanyingCardId(String accompanyingCardId) {
        this.accompanyingCardId = accompanyingCardId;
    }

    public String getAccompanyingCardName() {
        return accompanyingCardName;
    }

    public void setAccompanyingCardName(String accompanyingCardName) {
        this.accompanyingCardName = accompanyingCardName;
    }

    public List<AccompanyingCardAmountItem> getAccompanyingCardAmountItem() {
        return accompanyingCardAmountItem;
    }

    public void setAccompanyingCardAmountItem(List<AccompanyingCardAmountItem> accompanyingCardAmountItem) {
        this.accompanyingCardAmountItem = accompanyingCardAmountItem;
    }

    /**
     * Sets every field except useDay.
     */
    public AccompanyingCardAmount(String totalAmount, String rentAmount, String serviceAmount, String accompanyingCardId,
                                  String accompanyingCardName, List<AccompanyingCardAmountItem> accompanyingCardAmountItem) {
        this.totalAmount = totalAmount;
        this.rentAmount = rentAmount;
        this.serviceAmount = serviceAmount;
        this.accompanyingCardId = accompanyingCardId;
        this.accompanyingCardName = accompanyingCardName;
        this.accompanyingCardAmountItem = accompanyingCardAmountItem;
    }

    /**
     * Leaves the strings and the list null and useDay at 0, so every value must come through the
     * setters.
     */
    public AccompanyingCardAmount() {
    }
}
