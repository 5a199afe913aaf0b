/*
 * A message made of a string type and a nested Data payload; the outer class has setters for both,
 * while Data itself is read-only.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class MqttMessageInfo implements Serializable {

    private String msgType;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * data is null until setData is called, so check getData before reading its fields.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** Payload of a message: code, the order it concerns and a text. */
    public static class Data implements Serializable {
        private String code;
        private String orderSeq;
        private String message;

        public String getCode() {
            return code;
        }

        public String getOrderSeq() {
            return orderSeq;
        }

        public String getMessage() {
            return message;
        }
    }
}
