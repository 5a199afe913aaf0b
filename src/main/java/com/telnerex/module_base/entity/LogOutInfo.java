/*
 * Holds a title and an array of body strings; getMainBody returns the stored array itself, so
 * writes to that array change this object.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class LogOutInfo implements Serializable {
    private String title;
    private String[] mainBody;

    public String getTitle() {
        return title;
    }

    public String[] getMainBody() {
        return mainBody;
    }
}
