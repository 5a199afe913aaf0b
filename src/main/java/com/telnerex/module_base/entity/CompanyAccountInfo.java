package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CompanyAccountInfo implements Serializable {
    private String companyName;
    private int amountType;
    private String remainderAmount;
    private String regularAmount;

    public String getCompanyName() {
        return companyName;
    }

    public int getAmountType() {
        return amountType;
    }

    public String getRemainderAmount() {
        return remainderAmount;
    }

    public String getRegularAmount() {
        return regularAmount;
    }
}
