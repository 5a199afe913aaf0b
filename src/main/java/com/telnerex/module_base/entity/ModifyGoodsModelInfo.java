package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ModifyGoodsModelInfo implements Serializable {
    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }
}
