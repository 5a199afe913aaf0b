/*
 * Holds fixed strings shared across the app: a channel, two app roles, the platform, a locale tag
 * and an auth scheme.
 */
package com.obnonex.utils;

/**
 * Global constant definition.
 */

public class SCGlobalConstant {

    public final static String CHANNEL = "saic";
    public final static String APP_PASSENGER = "Passenger";
    public final static String APP_DRIVER = "Driver";
    public final static String PLATFORM = "Android";
    public final static String LANGUAGE = "zh_CN";
    public final static String BEARER = "Bearer";

}
