/*
 * Read-only holder of two phone strings, an int order type and a store number; there are no
 * setters, so a new instance returns null and 0.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class FulfillmentOrderDriverInfo implements Serializable {
    private String employeePhone;
    private String ffPhone;
    private int ffOrderType;
    private String storeNo;     //司机所属门店编号

    public String getEmployeePhone() {
        return employeePhone;
    }

    public String getFfPhone() {
        return ffPhone;
    }

    public int getFfOrderType() {
        return ffOrderType;
    }

    public String getStoreNo() {
        return storeNo;
    }
}
