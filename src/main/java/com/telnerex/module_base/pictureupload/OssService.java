/*
 * Retrofit declaration of the api/getStsToken POST, which returns an encrypted credential string
 * wrapped in HttpResult; version names go as query parameters, and the caller supplies the headers
 * and body.
 */
package com.telnerex.module_base.pictureupload;

import com.telnerex.mylibrary.net.mode.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OssService {

    @POST("api/getStsToken")
    Observable<HttpResult<String>> getStsToken(@Query("Release") String releaseVersion, @Query("no") String preVersion,
                                               @HeaderMap Map<String, Object> map, @Body Map<String, Object> mBody);
}
