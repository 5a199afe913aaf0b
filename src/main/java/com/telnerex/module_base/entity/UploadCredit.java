/*
 * Serializable holder of a single int status that has a getter but no setter or constructor.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class UploadCredit implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }
}
