/*
 * Pairs a message with an out trade sequence. Both are set only in the constructor and read
 * through getters.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class DepositEventBus implements Serializable {
    private String message;
    private String outTradeSeq;

    /**
     * Either argument may be null; nothing here checks them.
     */
    public DepositEventBus(String message, String outTradeSeq) {
        this.message = message;
        this.outTradeSeq = outTradeSeq;
    }

    public String getMessage() {
        return message;
    }

    public String getOutTradeSeq() {
        return outTradeSeq;
    }
}
