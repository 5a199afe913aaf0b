package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * A title with a price typed as Object, so callers must check its runtime type before using it as
 * a number or text.
 */
public class ParkRecordItemList implements Serializable {
    private String title;
    private Object price;

    public String getTitle() {
        return title;
    }

    public Object getPrice() {
        return price;
    }
}
