/*
 * Wraps the list of sellable cards with ECardInfo as the element type. The list is stored and
 * returned by reference and is null until set.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class CanSaleCardList {
    private List<ECardInfo> canSaleActivityCardList;

    public List<ECardInfo> getCanSaleActivityCardList() {
        return canSaleActivityCardList;
    }

    public void setCanSaleActivityCardList(List<ECardInfo> canSaleActivityCardList) {
        this.canSaleActivityCardList = canSaleActivityCardList;
    }
}
