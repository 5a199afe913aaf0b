/*
 * Holds one int colour value; a new instance reports 0.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class HealthCodeBean implements Serializable {
    private int color;

    public int getColor() {
        return color;
    }
}
