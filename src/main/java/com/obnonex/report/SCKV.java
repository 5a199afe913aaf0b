package com.obnonex.report;

/**
 * One key-value pair of a report record. The value keeps its type (text, number, boolean or null),
 * which SCToString writes out as the matching JSON value.
 */
public class SCKV {
    private final String key;
    private final Object value;

    public SCKV(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
