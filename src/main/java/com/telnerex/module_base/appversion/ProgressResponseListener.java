/*
 * Receives the running bytes read, the declared length and an end-of-body flag.
 */
package com.telnerex.module_base.appversion;

/**
 * 下载进度回调（在读取响应体的线程上调用）
 */
public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
