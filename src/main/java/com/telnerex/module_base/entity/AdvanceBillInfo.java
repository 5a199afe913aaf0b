package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AdvanceBillInfo implements Serializable {
    private long billId;

    public long getBillId() {
        return billId;
    }

}
