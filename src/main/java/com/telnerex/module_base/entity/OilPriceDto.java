/*
 * Holds one oil price as a BigDecimal together with a grade code and a city name, in a
 * Serializable holder.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class OilPriceDto implements Serializable {
    /**
     * A BigDecimal keeps the decimal price exactly, but its equals also compares scale. For
     * example, 7.50 and 7.5 are not equal under equals, though compareTo returns 0 for them.
     */
    private BigDecimal oilPrice;
    private int oilLabel; // 1:90  2:93  3:97
    private String cityName;

    public BigDecimal getOilPrice() {
        return oilPrice;
    }

    public void setOilPrice(BigDecimal oilPrice) {
        this.oilPrice = oilPrice;
    }

    public int getOilLabel() {
        return oilLabel;
    }

    public void setOilLabel(int oilLabel) {
        this.oilLabel = oilLabel;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
