package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AdvanceBackInfo implements Serializable {
    private String name;
    private String bankName;
    private String account;

    public String getName() {
        return name;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccount() {
        return account;
    }
}
