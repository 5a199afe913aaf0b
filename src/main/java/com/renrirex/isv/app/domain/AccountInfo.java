/*
 * Account summary from a service reply: order count, total rent, remaining time, deposit and
 * maximum deposit, drawbackStatus, costMins and balance. Some amounts are strings and some floats,
 * so callers format each its own way.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

/**
 * No setters exist and the fields are private, so the values are set only by reflection-based
 * reading such as Gson's.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountInfo extends BaseBean {
    private int orderCount;
    private float totalRent;
    private float remainderTime;
    private String deposit;
    private String maxDeposit;
    private int drawbackStatus;
    private String costMins;
    private String accountBalance;

    public int getOrderCount() {
        return orderCount;
    }

    public float getTotalRent() {
        return totalRent;
    }

    public float getRemainderTime() {
        return remainderTime;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getMaxDeposit() {
        return maxDeposit;
    }

    public int getDrawbackStatus() {
        return drawbackStatus;
    }

    public String getCostMins() {
        return costMins;
    }

    public String getAccountBalance() {
        return accountBalance;
    }
}
