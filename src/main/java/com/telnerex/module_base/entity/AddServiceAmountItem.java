package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AddServiceAmountItem implements Serializable {
    private String title;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }
}
