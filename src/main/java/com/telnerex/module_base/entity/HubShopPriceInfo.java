/*
 * Holds the pick-up and delivery service fees as exact BigDecimal values, together with a distance
 * as a double; each is stored and returned unchanged, and no unit for the distance is fixed here.
 */
package com.telnerex.module_base.entity;

import java.math.BigDecimal;

public class HubShopPriceInfo {
    //取车费用
    private BigDecimal pickUpServiceFee;
    //还车费用
    private BigDecimal deliveryServiceFee;
    //取还车距离
    private double distance;

    public BigDecimal getPickUpServiceFee() {
        return pickUpServiceFee;
    }

    public void setPickUpServiceFee(BigDecimal pickUpServiceFee) {
        this.pickUpServiceFee = pickUpServiceFee;
    }

    public BigDecimal getDeliveryServiceFee() {
        return deliveryServiceFee;
    }

    public void setDeliveryServiceFee(BigDecimal deliveryServiceFee) {
        this.deliveryServiceFee = deliveryServiceFee;
    }

    /**
     * Returns 0.0 when the distance was never set, while the two fees read null in that case.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
