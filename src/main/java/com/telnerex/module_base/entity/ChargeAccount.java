/*
 * Holds one account's coin balance as a float and its expiry time as unparsed text, set and read
 * only through plain accessors.
 */
package com.telnerex.module_base.entity;

public class ChargeAccount {
    private float coinAmount;//账户余额
    private String expireDateTime;//过期时间

    public float getCoinAmount() {
        return coinAmount;
    }

    public void setCoinAmount(float coinAmount) {
        this.coinAmount = coinAmount;
    }

    public String getExpireDateTime() {
        return expireDateTime;
    }

    public void setExpireDateTime(String expireDateTime) {
        this.expireDateTime = expireDateTime;
    }
}
