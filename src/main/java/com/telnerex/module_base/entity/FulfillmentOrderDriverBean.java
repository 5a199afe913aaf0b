/*
 * Wraps a list of fulfilment order driver entries together with the organisation ID of the store
 * the driver belongs to.
 */
package com.telnerex.module_base.entity;

import java.util.List;

public class FulfillmentOrderDriverBean {

    private List<FulfillmentOrderDriverInfo> ffOrderInfo;

    public List<FulfillmentOrderDriverInfo> getFfOrderInfo() {
        return ffOrderInfo;
    }

    public void setFfOrderInfo(List<FulfillmentOrderDriverInfo> ffOrderInfo) {
        this.ffOrderInfo = ffOrderInfo;
    }

    /**
     * Declared after the list's accessors; it stays null until setOrgId is called.
     */
    private String orgId;//司机所属门店机构

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }
}
