/*
 * Holds four integer flags about a face-certification check: over-distance, supplier, foreign
 * status and whether a face image exists.
 */
package com.telnerex.module_base.entity;

public class FaceCertificationInfo {

    private int isOverDistance;
    private int supplier;
    private int isForeign;
    private int hasFaceRecognitionImg;

    public int getIsOverDistance() {
        return isOverDistance;
    }

    public void setIsOverDistance(int isOverDistance) {
        this.isOverDistance = isOverDistance;
    }


    public int getIsForeign() {
        return isForeign;
    }

    public void setIsForeign(int isForeign) {
        this.isForeign = isForeign;
    }


    public int getHasFaceRecognitionImg() {
        return hasFaceRecognitionImg;
    }

    public void setHasFaceRecognitionImg(int hasFaceRecognitionImg) {
        this.hasFaceRecognitionImg = hasFaceRecognitionImg;
    }


    /**
     * Sets only isForeign and hasFaceRecognitionImg; isOverDistance and supplier stay 0 until
     * their setters run.
     */
    public FaceCertificationInfo(int isForeign, int hasFaceRecognitionImg) {
        this.isForeign = isForeign;
        this.hasFaceRecognitionImg = hasFaceRecognitionImg;
    }

    /**
     * The explicit super() call is what Java inserts anyway; all four flags start at 0.
     */
    public FaceCertificationInfo() {
        super();
    }

    public int getSupplier() {
        return supplier;
    }

    public void setSupplier(int supplier) {
        this.supplier = supplier;
    }
}
