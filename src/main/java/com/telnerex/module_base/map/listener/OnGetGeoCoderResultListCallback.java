/*
 * A callback pair for reverse geocoding: success receives the address text, and failed receives an
 * error message.
 */
package com.telnerex.module_base.map.listener;

/**
 * 逆地理编码结果
 */
public interface OnGetGeoCoderResultListCallback {
    void success(String address);

    void failed(String msg);
}
