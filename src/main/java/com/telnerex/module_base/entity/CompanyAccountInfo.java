package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CompanyAccountInfo implements Serializable {
    private String companyName;
    private int amountType;
    private Object remainderAmount;
    private Object regularAmount;

    public String getCompanyName() {
        return companyName;
    }

    public int getAmountType() {
        return amountType;
    }

    public Object getRemainderAmount() {
        return remainderAmount;
    }

    public Object getRegularAmount() {
        return regularAmount;
    }
}
