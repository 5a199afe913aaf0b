/*
 * Holds one int setting read and written through a getter and setter; any int is accepted.
 */
package com.telnerex.module_base.entity;

public class OcrConfig {

    private int ocrType; // OCR功能显示，0-关闭，1-国内，2-国外

    public int getOcrType() {
        return ocrType;
    }

    public void setOcrType(int ocrType) {
        this.ocrType = ocrType;
    }
}
