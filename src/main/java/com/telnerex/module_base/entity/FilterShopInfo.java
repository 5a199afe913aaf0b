package com.telnerex.module_base.entity;

import java.io.Serializable;

public class FilterShopInfo implements Serializable {
    private String filterInfo;
    private int isCheck;
    private int arg1;
    private int arg2;

    public FilterShopInfo(String filterInfo, int arg1, int arg2) {
        this.filterInfo = filterInfo;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    public String getFilterInfo() {
        return filterInfo;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
