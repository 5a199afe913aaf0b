/*
 * Single-method callback; implementers receive one image string per call.
 */
package com.telnerex.module_base.utils;

public interface EasyCameraCallBack {
    /**
     * 返回拍照的图片地址
     * @param image
     */
    void getImage(String image);

}
