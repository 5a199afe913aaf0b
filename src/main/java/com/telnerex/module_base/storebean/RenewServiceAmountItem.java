package com.telnerex.module_base.storebean;

import java.io.Serializable;

/**
 * Serializable item of title and content text plus an int type; nothing in the class sets them, so
 * they read null and 0.
 */
public class RenewServiceAmountItem implements Serializable {
    private String title;
    private int type;
    private String content;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
