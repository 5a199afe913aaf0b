package com.telnerex.module_base.entity;

import java.io.Serializable;

public class LatLngPoint implements Serializable {
    private String leftToplng;
    private String leftToplat;
    private int arg2;

    public LatLngPoint(String leftToplng, String leftToplat, int arg2) {
        this.leftToplng = leftToplng;
        this.leftToplat = leftToplat;
        this.arg2 = arg2;
    }
}
