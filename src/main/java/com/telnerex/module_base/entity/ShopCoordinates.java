/*
 * Plain serializable holder of an order id, with latitude and longitude kept as strings in public
 * fields.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ShopCoordinates implements Serializable {
    public int orderId;
    public String lat;
    public String lon;
}
