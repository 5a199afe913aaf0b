/*
 * Response carrying a single int flag, densityFree, whose values are described on the field.
 */
package com.telnerex.module_base.storebean;

public class CanPayWithHoldingRes {

    /**
     * densityFree : 0
     */

    private int densityFree;//免密 0免密 1输入密码

    public int getDensityFree() {
        return densityFree;
    }

    public void setDensityFree(int densityFree) {
        this.densityFree = densityFree;
    }
}
