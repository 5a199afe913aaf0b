/*
 * Request that names an order, an int operation type and a position, on top of the inherited
 * token.
 */
package com.renrirex.isv.app.domain;


public class ControlDoorInput extends InputBaseBean {
    private String orderSeq;
    private int operationType;
    /**
     * Latitude and longitude are ints, so fractional values can't be stored as given.
     */
    private int lat;
    private int lon;

    public ControlDoorInput() {
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }
}
