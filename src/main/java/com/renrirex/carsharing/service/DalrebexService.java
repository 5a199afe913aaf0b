/*
 * Declares a Retrofit endpoint whose blocking GET of /sys/version/1 returns its response body as a
 * VersionResultBean.
 */
package com.renrirex.carsharing.service;

import com.renrirex.carsharing.domain.VersionResultBean;

import retrofit.http.GET;

public interface DalrebexService {

    @GET("/sys/version/1")
    public VersionResultBean version();

}
