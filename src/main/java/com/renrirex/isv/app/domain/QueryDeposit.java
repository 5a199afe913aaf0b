/*
 * Deposit query that keeps its own token and a vehicle model sequence as text, both set through
 * setters.
 */
package com.renrirex.isv.app.domain;

import java.io.Serializable;

public class QueryDeposit implements Serializable {
    private String token;
    /**
     * A String here, while ReturnVehicleOutputBean holds its model sequence as an int.
     */
    private String vehicleModelSeq;

    public QueryDeposit() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVehicleModelSeq(String vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }
}
