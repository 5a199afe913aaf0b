package com.renrirex.isv.app.domain;


public class ControlDoorInput extends InputBaseBean {
    private String orderSeq;
    private int operationType;
    private String lat;
    private String lon;

    public ControlDoorInput() {
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
