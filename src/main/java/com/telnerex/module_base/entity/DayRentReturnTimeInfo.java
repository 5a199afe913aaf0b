/*
 * Holds a return-time choice for a day rental: a ChoosePackage reference, the chosen date as a
 * string, a message for the return day, and a selected day-rent value as a double. Each is set and
 * read directly through its accessor.
 */
package com.telnerex.module_base.entity;

public class DayRentReturnTimeInfo {
    private ChoosePackage choosePackage;
    /**
     * 2018-03-03
     */
    private String chooseDate;

    private String returnDayMsg;
    /**
     * A double, unlike the float and BigDecimal amounts in the other entity classes, and it reads
     * 0.0 until set.
     */
    private double selectDayRent;

    public double getSelectDayRent() {
        return selectDayRent;
    }

    public void setSelectDayRent(double selectDayRent) {
        this.selectDayRent = selectDayRent;
    }

    public String getReturnDayMsg() {
        return returnDayMsg;
    }

    public void setReturnDayMsg(String returnDayMsg) {
        this.returnDayMsg = returnDayMsg;
    }

    public ChoosePackage getChoosePackage() {
        return choosePackage;
    }

    public void setChoosePackage(ChoosePackage choosePackage) {
        this.choosePackage = choosePackage;
    }

    public String getChooseDate() {
        return chooseDate;
    }

    public void setChooseDate(String chooseDate) {
        this.chooseDate = chooseDate;
    }
}
