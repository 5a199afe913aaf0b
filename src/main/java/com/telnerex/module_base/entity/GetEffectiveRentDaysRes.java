/*
 * Wraps one int day count; a new instance returns 0.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class GetEffectiveRentDaysRes implements Serializable {
    private int maxDays;

    public int getMaxDays() {
        return maxDays;
    }

}
