/*
 * Guide entry set once through the constructor and read through getters; it has no setters.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class StoreGuide implements Serializable {
    private String guideDesc;
    private String fileUrl;
    private String step;

    /**
     * Takes its arguments in the order step, guideDesc, fileUrl. Swapping the two trailing strings
     * still compiles but stores each in the other's field.
     */
    public StoreGuide(String step, String guideDesc, String fileUrl) {
        this.step = step;
        this.guideDesc = guideDesc;
        this.fileUrl = fileUrl;
    }

    public String getGuideDesc() {
        return guideDesc;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getStep() {
        return step;
    }
}
