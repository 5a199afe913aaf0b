package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CityAreaBean implements Serializable {
    private String updatedTime;
    private String city;
    private String label;

    public CityAreaBean() {
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
