/*
 * Serializable holder of the total damage amount as a string and the list of its detail items;
 * with no constructor declared, both are set through setters.
 */
package com.telnerex.module_base.storebean;

import java.io.Serializable;
import java.util.List;

public class DamageAmount implements Serializable{
    private String damageAmount;//总赔偿金额

    public String getDamageAmount() {
        return damageAmount;
    }

    public void setDamageAmount(String damageAmount) {
        this.damageAmount = damageAmount;
    }

    public List<DamageAmountItem> getDamageAmountItem() {
        return damageAmountItem;
    }

    public void setDamageAmountItem(List<DamageAmountItem> damageAmountItem) {
        this.damageAmountItem = damageAmountItem;
    }

    /**
     * Held by reference and never summed, so it need not agree with damageAmount.
     */
    private List<DamageAmountItem> damageAmountItem;//赔偿的明细
}
