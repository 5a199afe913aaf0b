package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Holds a rescue assessment's status, star count, time, phone and id; the constructor is the only
 * place in this class that sets values.
 */
public class RescueAssessInfo implements Serializable {
    private int rescueAssessStatus;
    private int star;
    private String assessTime;
    private String phone;
    private int id;

    /**
     * Sets only id and status; star stays 0 and assessTime and phone stay null, and with no
     * setters only deserialization fills them.
     */
    public RescueAssessInfo(int id, int rescueAssessStatus) {
        this.id = id;
        this.rescueAssessStatus = rescueAssessStatus;
    }

    public int getRescueAssessStatus() {
        return rescueAssessStatus;
    }

    public int getStar() {
        return star;
    }

    public String getAssessTime() {
        return assessTime;
    }

    public String getPhone() {
        return phone;
    }

    public int getId() {
        return id;
    }
}
