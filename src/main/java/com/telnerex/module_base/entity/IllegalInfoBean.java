/*
 * Pairs two identifier strings with a list of IllegalInfoData; the class never creates the list,
 * so getIllegalList returns null on a new instance.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class IllegalInfoBean implements Serializable {
    private String engineId;
    private String vin;
    private List<IllegalInfoData> illegalList;

    public String getEngineId() {
        return engineId;
    }

    public String getVin() {
        return vin;
    }

    public List<IllegalInfoData> getIllegalList() {
        return illegalList;
    }
}
