/*
 * Serializable holder for one String, changeVehicleNo, which stays null until its setter is
 * called.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ChangeVehicleDetail implements Serializable {

    private String changeVehicleNo;

    public String getChangeVehicleNo() {
        return changeVehicleNo;
    }

    public void setChangeVehicleNo(String changeVehicleNo) {
        this.changeVehicleNo = changeVehicleNo;
    }
}
