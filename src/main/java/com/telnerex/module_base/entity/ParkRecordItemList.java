package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ParkRecordItemList implements Serializable {
    private String title;
    private String price;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
