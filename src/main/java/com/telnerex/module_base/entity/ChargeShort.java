package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ChargeShort implements Serializable {
    private String tradeSeq;
    private String additionalInfo;

    public String getTradeSeq() {
        return tradeSeq;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }
}
