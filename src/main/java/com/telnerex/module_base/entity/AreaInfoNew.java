package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AreaInfoNew implements Serializable {
    private long areaCode;
    private String areaName;

    public long getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }
}
