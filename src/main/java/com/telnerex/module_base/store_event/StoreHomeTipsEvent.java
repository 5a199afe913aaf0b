/*
 * Home-screen tip event whose int type tells receivers which payload to read: a message, an
 * announcement, or an order with a status and a bill id. Each constructor sets mType plus at most
 * one payload and leaves the others null or zero, so a receiver must choose its getters by type.
 */
package com.telnerex.module_base.store_event;

import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class StoreHomeTipsEvent implements IEvent {

    /**
     * Public unlike the other fields, and the only value that every constructor sets.
     */
    public int mType;
    private Announcement announcement;
    private OrderInfo orderInfo;
    private int status;
    private long billId;
    private String msg;

    public Announcement getAnnouncement() {
        return announcement;
    }

    public StoreHomeTipsEvent(int type) {
        mType = type;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public int getStatus() {
        return status;
    }

    public long getBillId() {
        return billId;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The only setter, so msg is the one private payload that can be replaced after construction.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public StoreHomeTipsEvent(int type, String msg) {
        mType = type;
        this.msg = msg;
    }

    public StoreHomeTipsEvent(int type, Announcement announcement) {
        this.announcement = announcement;
        mType = type;
    }

    public StoreHomeTipsEvent(int type, OrderInfo orderInfo, int status, long billId) {
        this.orderInfo = orderInfo;
        mType = type;
        this.status = status;
        this.billId = billId;
    }
}
