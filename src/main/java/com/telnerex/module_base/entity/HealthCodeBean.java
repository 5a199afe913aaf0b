package com.telnerex.module_base.entity;

import java.io.Serializable;

public class HealthCodeBean implements Serializable {
    private String color;

    public String getColor() {
        return color;
    }
}
