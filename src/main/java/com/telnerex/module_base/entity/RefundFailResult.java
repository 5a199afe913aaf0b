package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * A read-only pair of an int type code and a message text; the type reads 0 when absent.
 */
public class RefundFailResult implements Serializable {
    private int type;
    private String message;

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
