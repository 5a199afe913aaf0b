/*
 * Wraps one read-only string value, which is null on a new instance.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class LabelDict implements Serializable {
    private String value;

    public String getValue() {
        return value;
    }
}
