/*
 * Holds flags and times returned by a scheduling check for vehicle pickup and delivery, set and
 * read only through plain accessors. Only three fields have their values described in the comment
 * inside the class. The other status ints carry no listed meaning here, and every int reads 0
 * until set.
 */
package com.telnerex.module_base.entity;

public class CheckSendTImeData {
    /**
     * pickupVehDaysStatus: 0 為不顯示 1 為顯示
     * sendVehDeployStockStatus: 0 為不顯示 1 為顯示
     * pickUpTime:08:00 顯示可預約時間
     */

    private int dailyEntranceDaysNum;
    /**
     * These status fields are plain ints with no range check, so any value a caller or parser
     * supplies is stored as is.
     */
    private int planpickupdatetimeStatus;
    private int planReturnTimeStatus;
    private int judgeServiceTimeStatus;
    /**
     * Kept as text and never parsed in this class, so a malformed time only causes trouble where
     * it is read.
     */
    private String sendVehTime;
    private int judgeDeployStockStatus;

    /**
     * Per the comment above, 0 hides and 1 shows. Any other int is kept unchanged, so readers
     * should not assume only these two values occur.
     */
    private int pickupVehDaysStatus;
    private int sendVehDeployStockStatus;
    /**
     * Stays null if never set. No time parsing or validation happens here.
     */
    private String pickUpTime;

    public int getJudgeServiceTimeStatus() {
        return judgeServiceTimeStatus;
    }

    public void setJudgeServiceTimeStatus(int judgeServiceTimeStatus) {
        this.judgeServiceTimeStatus = judgeServiceTimeStatus;
    }

    public int getDailyEntranceDaysNum() {
        return dailyEntranceDaysNum;
    }

    public void setDailyEntranceDaysNum(int dailyEntranceDaysNum) {
        this.dailyEntranceDaysNum = dailyEntranceDaysNum;
    }

    public int getSendVehDeployStockStatus() {
        return sendVehDeployStockStatus;
    }

    public void setSendVehDeployStockStatus(int sendVehDeployStockStatus) {
        this.sendVehDeployStockStatus = sendVehDeployStockStatus;
    }

    public String getSendVehTime() {
        return sendVehTime;
    }

    public void setSendVehTime(String sendVehTime) {
        this.sendVehTime = sendVehTime;
    }

    public String getPickUpTime() {
        return pickUpTime;
    }

    public void setPickUpTime(String pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    public int getJudgeDeployStockStatus() {
        return judgeDeployStockStatus;
    }

    public void setJudgeDeployStockStatus(int judgeDeployStockStatus) {
        this.judgeDeployStockStatus = judgeDeployStockStatus;
    }

    public int getPlanpickupdatetimeStatus() {
        return planpickupdatetimeStatus;
    }

    public void setPlanpickupdatetimeStatus(int planpickupdatetimeStatus) {
        this.planpickupdatetimeStatus = planpickupdatetimeStatus;
    }

    public int getPlanReturnTimeStatus() {
        return planReturnTimeStatus;
    }

    public void setPlanReturnTimeStatus(int planReturnTimeStatus) {
        this.planReturnTimeStatus = planReturnTimeStatus;
    }

    public int getPickupVehDaysStatus() {
        return pickupVehDaysStatus;
    }

    public void setPickupVehDaysStatus(int pickupVehDaysStatus) {
        this.pickupVehDaysStatus = pickupVehDaysStatus;
    }
}
