/*
 * Serializable, read-only pair of int type and point, both 0 unless deserialization fills them.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class UserPointInfo implements Serializable {
    private int type;
    private int point;

    public int getType() {
        return type;
    }

    public int getPoint() {
        return point;
    }
}
