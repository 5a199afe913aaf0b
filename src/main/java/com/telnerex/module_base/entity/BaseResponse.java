package com.telnerex.module_base.entity;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
