/*
 * Vehicle return reply that adds payment status, model name, model sequence, vehicle number, cost
 * time, amount and bill time to BaseBean. Each field has a getter and no setter.
 */
package com.renrirex.isv.app.domain;

import com.renrirex.imap.json.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReturnVehicleOutputBean extends BaseBean {
    private int paymentStatus;
    private String vehicleModelName;
    private String vehicleNo;
    /**
     * costTime is an int while billTime is a float, so the two can't be mixed without a
     * conversion.
     */
    private int costTime;
    /**
     * A float amount, so expect binary rounding when it is displayed.
     */
    private float amount;
    private int vehicleModelSeq;
    private float billTime;

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public int getCostTime() {
        return costTime;
    }

    public float getAmount() {
        return amount;
    }

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public float getBillTime() {
        return billTime;
    }
}
