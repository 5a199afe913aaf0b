package com.telnerex.module_base.mqtt;

import com.telnerex.mylibrary.net.ServerSettingInterceptor;

import okhttp3.HttpUrl;

/**
 * MQTT 连接配置。服务器与 App 的接口服务器同机（服务器设置指向的主机），端口 1883。
 * 用户名、密码在连接时按登录用户生成（见 MyMqttService.init）。
 */
public class MQTTConfig {
    public static final int PORT = 1883;
    public static String HOST = "tcp://" + host() + ":" + PORT;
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
}
