package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Pairs a province name with its int id; the id reads 0 when the source omits it.
 */
public class ProvinceInfo implements Serializable {
    private String province;
    private int provinceId;

    public String getProvince() {
        return province;
    }

    public int getProvinceId() {
        return provinceId;
    }
}
