/*
 * Reports an OssUpToAli batch result: joined uploaded paths, or a failure.
 */
package com.telnerex.module_base.pictureupload;

public interface UpToAliCallBack {
    void upLoadSuccess(String resultPic);
    void uploadFail();
}
