/*
 * Pairs two int readings, oil and fuelSoc. Both are set by the only constructor, so there is no
 * empty instance, and no range is enforced on either value.
 */
package com.telnerex.module_base.entity;

public class OilInfo {
    private int oil;
    private int fuelSoc;

    public int getOil() {
        return oil;
    }

    public void setOil(int oil) {
        this.oil = oil;
    }

    public int getFuelSoc() {
        return fuelSoc;
    }

    public void setFuelSoc(int fuelSoc) {
        this.fuelSoc = fuelSoc;
    }


    public OilInfo(int oil, int fuelSoc) {
        this.oil = oil;
        this.fuelSoc = fuelSoc;
    }
}
