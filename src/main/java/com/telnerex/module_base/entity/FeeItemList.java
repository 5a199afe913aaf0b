/*
 * Read-only fee line with a title, a price kept as text, an int title type and a description;
 * there are no setters, so a new instance reads null and 0.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class FeeItemList implements Serializable {
    /**
     * timeReduce is typed Object, so callers must check its runtime type before using it.
     */
    private Object timeReduce;
    private String title;
    private String price;
    private int titleType;
    private String titleDesc;

    public Object getTimeReduce() {
        return timeReduce;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getTitleType() {
        return titleType;
    }

    public String getTitleDesc() {
        return titleDesc;
    }
}
