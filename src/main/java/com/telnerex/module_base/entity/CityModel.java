package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CityModel implements Serializable {
    private String name;

    public CityModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
