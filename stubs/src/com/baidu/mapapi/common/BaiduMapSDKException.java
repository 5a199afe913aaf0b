// Stand-in for the Baidu Map SDK (com.baidu.mapapi.common.BaiduMapSDKException): thrown when the SDK is used before consent.
package com.baidu.mapapi.common;

public class BaiduMapSDKException extends RuntimeException {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
