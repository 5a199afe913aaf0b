package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * A read-only pair of an int key and a message string; the key reads 0 when absent.
 */
public class RecordInfoMationBean implements Serializable {
    private int key;
    private String message;

    public int getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }
}
