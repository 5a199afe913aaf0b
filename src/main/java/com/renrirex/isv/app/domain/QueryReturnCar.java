/*
 * Request body carrying only the order sequence for a return-car query, on top of BaseBean's
 * fields.
 */
package com.renrirex.isv.app.domain;

public class QueryReturnCar extends BaseBean {

    private String orderSeq;

    public String getOrderSeq() {
        return orderSeq;
    }

    public void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }


}
