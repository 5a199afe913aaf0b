package com.telnerex.module_base.pictureupload;

/**
 * 单张图片上传到 OSS 的结果
 */
public interface PictureUploadCallback {
    void onSuccess();

    void onFailure();
}
