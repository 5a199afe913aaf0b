/*
 * Describes one selectable vehicle model: its sequence, name, image, a check flag and a separate
 * string of sequences. It is built either by the four-argument constructor or by the empty one
 * followed by setters, and it is Serializable.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class ModelInfo implements Serializable {

    private int vehicleModelSeq;
    private String vehicleModelName;
    private String vehicleModelImg;
    /**
     * An int rather than a boolean, and nothing here limits it to 0 or 1, so readers must compare
     * it against the codes the source actually sends.
     */
    private int isCheck;
    /**
     * Independent of vehicleModelSeq: setting one never updates the other.
     */
    private String vehicleModelSeqs;

    public int getVehicleModelSeq() {
        return vehicleModelSeq;
    }

    public void setVehicleModelSeq(int vehicleModelSeq) {
        this.vehicleModelSeq = vehicleModelSeq;
    }

    public String getVehicleModelName() {
        return vehicleModelName;
    }

    public void setVehicleModelName(String vehicleModelName) {
        this.vehicleModelName = vehicleModelName;
    }

    public String getVehicleModelImg() {
        return vehicleModelImg;
    }

    public void setVehicleModelImg(String vehicleModelImg) {
        this.vehicleModelImg = vehicleModelImg;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public String getVehicleModelSeqs() {
        return vehicleModelSeqs;
    }

    public void setVehicleModelSeqs(String vehicleModelSeqs) {
        this.vehicleModelSeqs = vehicleModelSeqs;
    }

    /**
     * Does not touch vehicleModelSeqs, which stays null until its setter is called.
     */
    public ModelInfo(int vehicleModelSeq, String vehicleModelName, String vehicleModelImg, int isCheck) {
        this.vehicleModelSeq = vehicleModelSeq;
        this.vehicleModelName = vehicleModelName;
        this.vehicleModelImg = vehicleModelImg;
        this.isCheck = isCheck;
    }

    public ModelInfo() {
    }
}
