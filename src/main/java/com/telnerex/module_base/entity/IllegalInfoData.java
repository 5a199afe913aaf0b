/*
 * One entry with a status string, an image list that is null until filled, and a click flag that
 * this class can set but not read.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class IllegalInfoData implements Serializable {
    private String voucherStatus;
    private List<String> images;
    private boolean click;

    public String getVoucherStatus() {
        return voucherStatus;
    }

    public List<String> getImages() {
        return images;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
