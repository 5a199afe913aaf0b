/*
 * Static MQTT settings. The broker URI is built from the host and the mqtt query parameter of
 * ServerSettingInterceptor.server(), falling back to localhost and port 1883 when no server is
 * set.
 */
package com.telnerex.module_base.mqtt;

import com.telnerex.mylibrary.net.ServerSettingInterceptor;

import okhttp3.HttpUrl;

/**
 * MQTT 连接配置。服务器与 App 的接口服务器同机（服务器设置指向的主机），端口为服务器设置的 mqtt 参数
 * （如 http://127.0.0.1:18080/?mqtt=1884），未给出时 1883。
 * 用户名、密码在连接时按登录用户生成（见 MyMqttService.init）。
 */
public class MQTTConfig {
    public static final int PORT = 1883;
    /**
     * Evaluated once, when the class is first loaded, so later changes to the server setting are
     * not seen unless HOST is reassigned.
     */
    public static String HOST = "tcp://" + host() + ":" + port();
    public static String USERNAME = "";
    public static String PASSWORD = "";
    /** 订单消息主题（订阅与遗嘱） */
    public static String PUBLISH_TOPIC = "evcard/app/order";
    /** 回复主题 */
    public static String RESPONSE_TOPIC = "evcard/app/response";

    private static String host() {
        HttpUrl server = ServerSettingInterceptor.server();
        return server != null ? server.host() : "localhost";
    }

    private static int port() {
        HttpUrl server = ServerSettingInterceptor.server();
        String port = server != null ? server.queryParameter("mqtt") : null;
        // A non-numeric mqtt value makes Integer.parseInt throw NumberFormatException while the
        // class initializes.
        return port != null ? Integer.parseInt(port) : PORT;
    }
}
