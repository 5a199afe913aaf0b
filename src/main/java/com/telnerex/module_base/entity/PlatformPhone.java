package com.telnerex.module_base.entity;

import java.io.Serializable;

public class PlatformPhone implements Serializable {

    /** The platform's service number for the order. */
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
