/*
 * One filter option whose text and type are fixed by the constructor, while isCheck can change
 * through setIsCheck; type has no getter.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class FilterShopInfo implements Serializable {
    private String filterInfo;
    /**
     * isCheck is an int, not a boolean, and the class puts no limit on which values it takes.
     */
    private int isCheck;
    private int type;

    public FilterShopInfo(String filterInfo, int isCheck, int type) {
        this.filterInfo = filterInfo;
        this.isCheck = isCheck;
        this.type = type;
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
