package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class ChargeAccountInfo implements Serializable {
    private String expireDateTime;
    private String coinAmount;

    public String getExpireDateTime() {
        return expireDateTime;
    }

    public String getCoinAmount() {
        return coinAmount;
    }
}
