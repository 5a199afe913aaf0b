/*
 * Bundles two card lists, one of MyCardInfo and one of CanSaleActivityCard. Only the implicit
 * no-arg constructor exists, so both lists stay null until set.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class AvailableCardInfo {
    private List<MyCardInfo> myCardList;
    private List<CanSaleActivityCard> canSaleActivityCardList;

    public List<MyCardInfo> getMyCardList() {
        return myCardList;
    }

    public void setMyCardList(List<MyCardInfo> myCardList) {
        this.myCardList = myCardList;
    }

    public List<CanSaleActivityCard> getCanSaleActivityCardList() {
        return canSaleActivityCardList;
    }

    public void setCanSaleActivityCardList(List<CanSaleActivityCard> canSaleActivityCardList) {
        this.canSaleActivityCardList = canSaleActivityCardList;
    }
}
