package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * A mutable title and description pair with a no-argument constructor and setters, so callers can
 * build it by hand as well as through deserialization.
 */
public class OverTimeDesc implements Serializable {
    private String title;
    private String desc;

    public OverTimeDesc() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
