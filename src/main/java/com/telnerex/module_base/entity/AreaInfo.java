package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AreaInfo implements Serializable {
    private int areaId;
    private String area;

    public int getAreaId() {
        return areaId;
    }

    public String getArea() {
        return area;
    }
}
