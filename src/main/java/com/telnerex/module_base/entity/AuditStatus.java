package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AuditStatus implements Serializable {
    private int state;
    private String extra;

    public int getState() {
        return state;
    }

    public String getExtra() {
        return extra;
    }
}
