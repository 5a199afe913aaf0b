/*
 * Closes the in-process MqttClient, which stops its retries and releases it, and then stops
 * MyMqttService through the application context taken from ExHttp.
 */
package com.telnerex.module_base.mqtt;

import android.content.Context;
import android.content.Intent;

import com.telnerex.mylibrary.net.ExHttp;

/**
 * App 退出时关闭所有 MQTT 连接：订单页客户端与前台服务
 */
public class MQTTManager {

    public static void closeMqtt() {
        MqttClient.close();
        Context context = ExHttp.getContext();
        context.stopService(new Intent(context, MyMqttService.class));
    }
}
