package com.telnerex.module_base.entity;

import java.io.Serializable;

public class DriverLimitInfo implements Serializable {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
