/*
 * Event whose constructors each fill a different subset of fields beside the type code: a message,
 * an announcement, or order info with a status and a bill id. Fields that a constructor skips keep
 * Java defaults, null for objects and zero for status and bill id.
 */
package com.telnerex.module_base.event;

import com.telnerex.module_base.entity.Announcement;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.mylibrary.event.IEvent;

public class AppointHomeTipsEvent implements IEvent {
    public int mType;//0 信息通知 1 系统公告 2 订单状态提醒
    /**
     * Only msg has a setter, so the other private fields cannot change after construction.
     */
    private String msg;
    private Announcement announcement;
    private OrderInfo orderInfo;
    private int status;
    private long billId;

    public Announcement getAnnouncement() {
        return announcement;
    }

    /**
     * Sets only the type, so every getter then returns null or zero.
     */
    public AppointHomeTipsEvent(int type) {
        this.mType = type;
    }

    public AppointHomeTipsEvent(int type, OrderInfo info, int status, long billId) {
        this.orderInfo = info;
        this.mType = type;
        this.status = status;
        this.billId = billId;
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public AppointHomeTipsEvent(int type, String msg) {
        this.mType = type;
        this.msg = msg;
    }

    public AppointHomeTipsEvent(int type, Announcement announcement) {
        this.announcement = announcement;
        this.mType = type;
    }
}
