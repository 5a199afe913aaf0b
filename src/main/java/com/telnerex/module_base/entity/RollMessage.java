package com.telnerex.module_base.entity;

import java.io.Serializable;

public class RollMessage implements Serializable {
    private String message;
    private int clickType;

    public String getMessage() {
        return message;
    }

    public int getClickType() {
        return clickType;
    }
}
