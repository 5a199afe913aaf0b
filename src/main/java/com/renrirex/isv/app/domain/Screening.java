/*
 * Holds three filter strings for car type, payment method and inside, all kept as plain text.
 */
package com.renrirex.isv.app.domain;

public class Screening {
    private String carType;
    private String payFee;//消费方式
    private String inside;


    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getInside() {
        return inside;
    }

    public void setInside(String inside) {
        this.inside = inside;
    }

    /**
     * Takes the values in field order; a null argument leaves that filter unset, since no check is
     * made.
     */
    public Screening(String carType, String payFee, String inside) {
        this.carType = carType;
        this.payFee = payFee;
        this.inside = inside;
    }
    /**
     * Declared because the three-argument constructor would otherwise remove the implicit empty
     * one.
     */
    public Screening() {
        super();
    }
}
