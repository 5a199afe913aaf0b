/*
 * Streams a GET of any full URL, so the installer body is read as it arrives rather than buffered
 * whole in memory.
 */
package com.telnerex.module_base.appversion;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 新版本安装包下载
 */
public interface UploadService {
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
