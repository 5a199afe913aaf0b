package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * One picture entry with an int picture type, a picture string, an int id and a description, all
 * read-only; the int fields read 0 when absent.
 */
public class QueryTrimInfo implements Serializable {
    private int pictureType;
    private String picture;
    private int id;
    private String desc;

    public int getPictureType() {
        return pictureType;
    }

    public String getPicture() {
        return picture;
    }

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
