/*
 * Records one damage entry: a checkbox position, a picture path, a description and an ossPath, all
 * set together by the sole four-argument constructor.
 */
package com.telnerex.module_base.entity;

public class CarDamageInfo {
    /**
     * Fields are public, so other code can read and write them directly without going through the
     * accessors.
     */
    public String picPath;
    public String Desc;
    public String ossPath;
    public int checkbox_position;

    public int getCheckbox_position() {
        return checkbox_position;
    }

    public void setCheckbox_position(int checkbox_position) {
        this.checkbox_position = checkbox_position;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getOssPath() {
        return ossPath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    /**
     * The last parameter, path, is stored in ossPath, and the first is the checkbox position, so
     * the argument order differs from the field order.
     */
    public CarDamageInfo(int checkbox_position, String picPath, String desc,String path) {
        this.checkbox_position = checkbox_position;
        this.picPath = picPath;
        Desc = desc;
        ossPath = path;
    }
}
