package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Holds an int type and a validity term as an unparsed string, both read-only.
 */
public class PreAuthorizationRecordNew implements Serializable {
    private int type;
    private String termOfValidity;

    public int getType() {
        return type;
    }

    public String getTermOfValidity() {
        return termOfValidity;
    }
}
