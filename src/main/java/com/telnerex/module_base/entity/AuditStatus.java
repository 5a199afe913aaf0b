package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AuditStatus implements Serializable {
    private int state;

    public int getState() {
        return state;
    }
}
