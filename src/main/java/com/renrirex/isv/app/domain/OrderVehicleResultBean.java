/*
 * Order reply that adds an order sequence and two amounts, all strings, to the status, message and
 * token from BaseBean.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderVehicleResultBean extends BaseBean {
    private String orderSeq;
    /**
     * Text amounts; parse them before any arithmetic.
     */
    private String amount;
    private String vehicleAmount;

    public String getOrderSeq() {
        return orderSeq;
    }

    public String getAmount() {
        return amount;
    }

    public String getVehicleAmount() {
        return vehicleAmount;
    }
}
