/*
 * Wraps one int city id, which reads 0 unless assigned.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class GetCityIdRes implements Serializable {
    private int cityId;

    public int getCityId() {
        return cityId;
    }
}
