package com.telnerex.module_base.entity;

import java.io.Serializable;

public class CancelContent implements Serializable {
    private String content;
    private String id;
    private int isCheck;

    public CancelContent() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
