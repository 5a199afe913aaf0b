package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CarlistBean implements Serializable {
    private String ischeck;
    private Object vehicleModelSql;

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public Object getVehicleModelSql() {
        return vehicleModelSql;
    }
}
