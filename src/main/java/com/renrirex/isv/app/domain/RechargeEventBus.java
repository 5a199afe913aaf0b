/*
 * Holds one message string, set only by the constructor and read through its getter.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class RechargeEventBus implements Serializable {
    private String message;

    public RechargeEventBus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
