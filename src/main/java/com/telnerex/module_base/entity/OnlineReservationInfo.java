package com.telnerex.module_base.entity;

import java.io.Serializable;

/** The online (taxi) reservation a car is serving: its status, note, order and the employee's phone. */
public class OnlineReservationInfo implements Serializable {
    private int status;
    private String remark;
    private String scheduledOrderNo;
    private String employeePhone;

    public int getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public String getScheduledOrderNo() {
        return scheduledOrderNo;
    }

    public String getEmployeePhone() {
        return employeePhone;
    }
}
