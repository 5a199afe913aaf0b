package com.telnerex.module_base.entity;

import java.io.Serializable;

public class MyCardInfo implements Serializable {
    private String userCardNo;
    private String cardName;

    public String getUserCardNo() {
        return userCardNo;
    }

    public String getCardName() {
        return cardName;
    }
}
