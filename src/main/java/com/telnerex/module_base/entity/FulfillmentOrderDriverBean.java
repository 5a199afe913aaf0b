package com.telnerex.module_base.entity;

import java.util.List;

public class FulfillmentOrderDriverBean {

    /**
     * ffOrderInfo is null until setFfOrderInfo is called.
     */
    private List<FulfillmentOrderDriverInfo> ffOrderInfo;

    public List<FulfillmentOrderDriverInfo> getFfOrderInfo() {
        return ffOrderInfo;
    }

    public void setFfOrderInfo(List<FulfillmentOrderDriverInfo> ffOrderInfo) {
        this.ffOrderInfo = ffOrderInfo;
    }
}
