/*
 * Key names for the fields HttpLogInterceptor puts into its per-call map, which is passed to
 * SCReportAgent.onApiEvent.
 */
package com.telnerex.mylibrary.net.interceptor;

public class SaicReportConstant {
    public static final String URL = "url";                                           //URL
    public static final String METHOD = "method";                                     //请求方式
    public static final String APPTYPE = "appType";                                   //平台类型
    public static final String TIMESTAMP = "timestamp";                               //时间戳
    public static final String TOKEN = "token";                                       //token
    public static final String MOBILE_PHONE = "mobilePhone";                          //账户
    public static final String APP_VERSION = "app_version";                           //版本号
    /**
     * Holds either the raw request body or the placeholder used for non-text media types.
     */
    public static final String REQUEST_PARAMETERS = "requestParameters";              //请求参数
    /**
     * Filled instead of REQUEST_PARAMETERS when the secret header is "input" or "both", holding
     * the decrypted body.
     */
    public static final String REQUEST_PARAMETERS_SECRET = "requestParameters_secret";//请求参数secret
    public static final String SECRET = "secret";                                     //请求secret表示
    public static final String REQUEST_START_TIME = "requestStartTime";               //请求开始时间
    public static final String REQUEST_END_TIME = "requestEndTime";                   //请求结束时间
    /**
     * Unlike the start and end times, this value carries an "ms" suffix, for example "250ms".
     */
    public static final String REQUEST_TIME = "requestTime";                          //请求时间
    public static final String RESPONSE_BODY = "responseBody";                        //返回数据
    public static final String RESPONSE_CODE = "response_code";                       //响应码

}
