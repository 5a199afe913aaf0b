/*
 * Holds two order counts, immediate and booking, as a serializable pair. It can be built in one
 * call with both counts, or built empty and filled by the setters.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class PickedUpOrderCount implements Serializable {
    private int immediateOrderNum;
    private int bookingOrderNum;

    public int getImmediateOrderNum() {
        return immediateOrderNum;
    }

    public void setImmediateOrderNum(int immediateOrderNum) {
        this.immediateOrderNum = immediateOrderNum;
    }

    public int getBookingOrderNum() {
        return bookingOrderNum;
    }

    public void setBookingOrderNum(int bookingOrderNum) {
        this.bookingOrderNum = bookingOrderNum;
    }

    public PickedUpOrderCount(int immediateOrderNum, int bookingOrderNum) {
        this.immediateOrderNum = immediateOrderNum;
        this.bookingOrderNum = bookingOrderNum;
    }

    /**
     * Leaves both counts at 0, the same reading as an empty result.
     */
    public PickedUpOrderCount() {
    }
}
