/*
 * Pairs a float limit amount with a list of description strings; the getter returns the stored
 * list itself, and the two fields start at 0 and null.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class ECoinLimitInfo {
    private float limitAmount;
    private List<String> limitDesc;

    public float getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(float limitAmount) {
        this.limitAmount = limitAmount;
    }

    public List<String> getLimitDesc() {
        return limitDesc;
    }

    public void setLimitDesc(List<String> limitDesc) {
        this.limitDesc = limitDesc;
    }
}
