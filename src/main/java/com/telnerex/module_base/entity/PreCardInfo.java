package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Holds one read-only user card number string, null until deserialization fills it.
 */
public class PreCardInfo implements Serializable {
    private String userCardNo;

    public String getUserCardNo() {
        return userCardNo;
    }
}
