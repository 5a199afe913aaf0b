package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CardItem implements Serializable {
    private int page;

    public CardItem(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
