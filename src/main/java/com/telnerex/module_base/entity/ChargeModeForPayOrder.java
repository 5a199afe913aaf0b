package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ChargeModeForPayOrder implements Serializable {
    private long billId;

    public long getBillId() {
        return billId;
    }
}
