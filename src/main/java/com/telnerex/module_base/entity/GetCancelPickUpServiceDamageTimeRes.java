/*
 * Carries the time and amount of the damage fee for cancelling a pickup service, plus a display
 * flag and an explanation text.
 */
package com.telnerex.module_base.entity;

public class GetCancelPickUpServiceDamageTimeRes {

    /**
     * damageTime : yyyy-MM-dd HH:mm:ss
     * damageAmount : 4.00
     */

    private String damageTime;
    /**
     * Text like "4.00", so arithmetic needs parsing first.
     */
    private String damageAmount;

    /**
     * Returns the text as stored, in the yyyy-MM-dd HH:mm:ss shape of the sample; converting it to
     * a date is left to callers.
     */
    public String getDamageTime() {
        return damageTime;
    }

    public void setDamageTime(String damageTime) {
        this.damageTime = damageTime;
    }

    public String getDamageAmount() {
        return damageAmount;
    }

    public void setDamageAmount(String damageAmount) {
        this.damageAmount = damageAmount;
    }

    /**
     * A String flag, so checking it means comparing against "1", not the int 1.
     */
    private String isShow;//1展示

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
    /**
     * Null until set; the explanation text is stored exactly as given.
     */
    private String pickUpServiceDamageExplain;//取车服务违约说明

    public String getPickUpServiceDamageExplain() {
        return pickUpServiceDamageExplain;
    }

    public void setPickUpServiceDamageExplain(String pickUpServiceDamageExplain) {
        this.pickUpServiceDamageExplain = pickUpServiceDamageExplain;
    }
}
