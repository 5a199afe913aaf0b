/*
 * Read-only response to a driver-license submission, holding an int state and a message that
 * default to 0 and null.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class SubmitDriverLicenseRes implements Serializable {
    private int state;
    private String msg;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }
}
