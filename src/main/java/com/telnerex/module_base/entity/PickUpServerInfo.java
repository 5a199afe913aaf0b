package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * The door-to-door pick-up service part of a driving record: its fee, the cancel penalty and when
 * it was booked (yyyyMMddHHmm...).
 */
public class PickUpServerInfo implements Serializable {

    private String pickUpServerAmount;
    private String pickCancelDamageAmount;
    private String createTime;

    public String getPickUpServerAmount() {
        return pickUpServerAmount;
    }

    public String getPickCancelDamageAmount() {
        return pickCancelDamageAmount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
