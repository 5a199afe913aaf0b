package com.telnerex.mylibrary.net.callback;

/**
 * Progress and failure of an upload ({@link com.telnerex.mylibrary.net.ExHttp#UPLOAD}), called
 * on the main thread.
 */
public interface UCallback {

    void onProgress(long current, long total, float percent);

    void onFail(int errCode, String errMsg);
}
