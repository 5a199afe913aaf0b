package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * A rolling message text with an int click type and an int type; only type has a setter, so it is
 * the one field callers may change.
 */
public class RollMessage implements Serializable {
    private String message;
    private int clickType;

    public String getMessage() {
        return message;
    }

    public int getClickType() {
        return clickType;
    }

    private int type;//消息类型 1提示 2跳转 3可点击

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
