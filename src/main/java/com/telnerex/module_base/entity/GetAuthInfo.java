/*
 * Carries a status code, a data string and a message, all read-only; a new instance gives 0 and
 * null.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class GetAuthInfo implements Serializable {
    private int status;
    private String data;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
