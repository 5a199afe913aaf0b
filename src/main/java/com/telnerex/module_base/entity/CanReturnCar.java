/*
 * Wraps one boxed Boolean status that stays null until set, so unboxing it earlier throws.
 */
package com.telnerex.module_base.entity;

public class CanReturnCar {
    private Boolean returnCarStatus;

    public Boolean getReturnCarStatus() {
        return returnCarStatus;
    }

    public void setReturnCarStatus(Boolean returnCarStatus) {
        this.returnCarStatus = returnCarStatus;
    }
}
