/*
 * Read-only view of an expiry time and a coin amount, with getters and no setters.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class ChargeAccountInfo implements Serializable {
    private String expireDateTime;
    /**
     * Typed Object, so check its class before use.
     */
    private Object coinAmount;

    public String getExpireDateTime() {
        return expireDateTime;
    }

    public Object getCoinAmount() {
        return coinAmount;
    }
}
