package com.telnerex.module_base.entity;

import java.io.Serializable;

/** A payment reminder that comes with the return-store update: the text and how long to show it. */
public class PayToastInfo implements Serializable {
    private String toastText;
    private int toastType;

    public String getToastText() {
        return toastText;
    }

    public void setToastText(String toastText) {
        this.toastText = toastText;
    }

    public int getToastType() {
        return toastType;
    }

    public void setToastType(int toastType) {
        this.toastType = toastType;
    }
}
