package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class ShopInfoCondition implements Serializable {
    private int shopSeq;
    private String token;

    public ShopInfoCondition() {
    }

    public void setShopSeq(int shopSeq) {
        this.shopSeq = shopSeq;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
