package com.telnerex.module_base.entity;

import java.io.Serializable;

public class MyOrderBillInfo implements Serializable {
    private String amount;

    public String getAmount() {
        return amount;
    }
}
