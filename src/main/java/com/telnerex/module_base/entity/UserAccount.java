/*
 * Holds a user's account figures as a Serializable bean: deposit, coin, frozen and
 * free-driving-deposit amounts, a coupon count, deposit and credit status codes, two descriptive
 * strings, and a list of ChargeAccount history entries. Its getters and setters store and return
 * each value as given; no totals are computed and nothing is checked. The list is held by
 * reference and is null until set.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class UserAccount implements Serializable {

    /**
     * Amounts are float, which keeps about seven significant digits: 12345.67 is stored as
     * 12345.669921875, so exact money arithmetic or display needs rounding by the caller.
     */
    private float depositAmount;
    private int couponNum;
    private int depositLevel;
    private float totalCoinAmount;
    private float frozenAmount;
    /**
     * The bean neither copies nor sorts this list, so its order and contents are whatever the
     * setter last received.
     */
    private List<ChargeAccount> chargeHistoryDtoList;
    private int citySupportZhiMaFree;

    private float freeDrivingDeposit;
    private int depositStatus;

    /**
     * Stored as a float, while depositStatus and citySupportZhiMaFree are int. Whole-number codes
     * assigned here still compare exactly, because float holds every integer up to 16777216
     * without error.
     */
    private float zhiMaCreditStatus;

    private String depositDesc;

    private String companyRemainderAmountDesc;

    public String getCompanyRemainderAmountDesc() {
        return companyRemainderAmountDesc;
    }

    public void setCompanyRemainderAmountDesc(String companyRemainderAmountDesc) {
        this.companyRemainderAmountDesc = companyRemainderAmountDesc;
    }

    public float getZhiMaCreditStatus() {
        return zhiMaCreditStatus;
    }

    public void setZhiMaCreditStatus(float zhiMaCreditStatus) {
        this.zhiMaCreditStatus = zhiMaCreditStatus;
    }

    public float getFreeDrivingDeposit() {
        return freeDrivingDeposit;
    }

    public void setFreeDrivingDeposit(float freeDrivingDeposit) {
        this.freeDrivingDeposit = freeDrivingDeposit;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public int getCitySupportZhiMaFree() {
        return citySupportZhiMaFree;
    }

    public void setCitySupportZhiMaFree(int citySupportZhiMaFree) {
        this.citySupportZhiMaFree = citySupportZhiMaFree;
    }

    public float getFrozenAmount() {
        return frozenAmount;
    }

    public void setFrozenAmount(float frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public List<ChargeAccount> getChargeHistoryDtoList() {
        return chargeHistoryDtoList;
    }

    public void setChargeHistoryDtoList(List<ChargeAccount> chargeHistoryDtoList) {
        this.chargeHistoryDtoList = chargeHistoryDtoList;
    }

    public float getTotalCoinAmount() {
        return totalCoinAmount;
    }

    public void setTotalCoinAmount(float totalCoinAmount) {
        this.totalCoinAmount = totalCoinAmount;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public float getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(float depositAmount) {
        this.depositAmount = depositAmount;
    }

    public int getDepositLevel() {
        return depositLevel;
    }

    public void setDepositLevel(int depositLevel) {
        this.depositLevel = depositLevel;
    }

    public String getDepositDesc() {
        return depositDesc;
    }

    public void setDepositDesc(String depositDesc) {
        this.depositDesc = depositDesc;
    }
}
