package com.telnerex.module_base.storebean;

import java.io.Serializable;

public class GetAfterContractCanPickUpRes implements Serializable {
    private int status;
    private String minDays;

    public int getStatus() {
        return status;
    }

    public String getMinDays() {
        return minDays;
    }
}
