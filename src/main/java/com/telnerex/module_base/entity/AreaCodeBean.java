package com.telnerex.module_base.entity;

import java.io.Serializable;

public class AreaCodeBean implements Serializable {
    private String code;
    private String label;
    private String city;
    private String updatedTime;

    public AreaCodeBean() {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }
}
