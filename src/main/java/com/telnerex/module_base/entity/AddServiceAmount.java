/*
 * Holds a total add-on service charge and its per-type breakdown, both as strings that callers
 * must parse.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class AddServiceAmount {

    /**
     * addServiceAmount : 35.00
     * item : [{"addServiceAmount":"5","addServiceType":0},{"addServiceAmount":"20","addServiceType":3},{"addServiceAmount":"10","addServiceType":15}]
     */

    private String addServiceAmount;
    /**
     * In the sample above the item amounts 5, 20 and 10 add up to the 35.00 total; this class
     * never checks that sum.
     */
    private List<AddServiceAmountItem> item;

    public String getAddServiceAmount() {
        return addServiceAmount;
    }

    public void setAddServiceAmount(String addServiceAmount) {
        this.addServiceAmount = addServiceAmount;
    }

    public List<AddServiceAmountItem> getItem() {
        return item;
    }

    public void setItem(List<AddServiceAmountItem> item) {
        this.item = item;
    }

}
