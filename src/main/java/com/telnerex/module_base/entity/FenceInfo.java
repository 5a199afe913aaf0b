/*
 * Holds a latitude and a longitude typed Object, so callers must check each value's runtime type
 * before converting it to a number.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;

public class FenceInfo implements Serializable {
    private Object baiduLatitude;
    private Object baiduLongitude;

    public Object getBaiduLatitude() {
        return baiduLatitude;
    }

    public Object getBaiduLongitude() {
        return baiduLongitude;
    }
}
