/*
 * Keeps one static MqttAndroidClient for the process, plus a wanted flag that decides whether
 * failures are retried. buildMqttService closes any stale client, builds a new one with
 * credentials derived from the login, and calls connect. connect subscribes on success and calls
 * retryLater on failure, and connectionLost does the same. Retries run on a main-looper Handler,
 * and incoming payloads go through the shared callback to the event bus. disconnect clears wanted
 * and any pending retries; close also releases and drops the client so the next build starts
 * fresh.
 */
package com.telnerex.module_base.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.telnerex.module_base.entity.MqttMessageInfo;
import com.telnerex.module_base.event.MqttMessageEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.mylibrary.event.BusManager;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 订单页用的 MQTT 客户端（不经前台服务）：以登录用户身份连接，订阅订单主题，
 * 收到的消息解析为 MqttMessageInfo 后以 MqttMessageEvent 发到总线。连接失败 5 秒后重试，直到 disconnect。
 */
public class MqttClient {
    private static final String TAG = "MqttClient";
    private static final long RETRY_MS = 5000;
    private static MqttAndroidClient client;
    private static MqttConnectOptions options;
    /**
     * True between buildMqttService and disconnect; while it is false, connect returns at once and
     * retryLater schedules nothing.
     */
    private static boolean wanted;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    public static synchronized void buildMqttService(Context context) {
        Context app = context.getApplicationContext();
        // A live connection is reused; a client that exists but is not connected is torn down and
        // replaced.
        if (client != null && connected(client)) {
            return;
        }
        close();
        wanted = true;
        // The client id and credentials come from the stored login, so a different user needs a
        // new build; a null token becomes an empty password.
        String clientId = "APP_" + ApiUtils.getLoginPhone(app);
        client = new MqttAndroidClient(app, MQTTConfig.HOST, clientId);
        client.setCallback(callback);
        options = new MqttConnectOptions();
        // With a clean session the broker keeps no subscription between connections, which is why
        // onSuccess subscribes on every connect.
        options.setCleanSession(true);
        options.setConnectionTimeout(10);
        options.setKeepAliveInterval(10);
        options.setUserName(ApiUtils.getAuthId(app) + "_0");
        String token = ApiUtils.getToken(app);
        options.setPassword((token == null ? "" : token).toCharArray());
        connect();
    }

    private static void connect() {
        // The client is captured so the callbacks subscribe on the instance that actually
        // connected, even if the field is replaced meanwhile.
        final MqttAndroidClient c = client;
        // This is also the entry point for delayed retries, so it re-checks that a connection is
        // still wanted and not already up.
        if (c == null || !wanted || connected(c)) {
            return;
        }
        try {
            c.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    try {
                        // QoS 2 asks for exactly-once delivery. A subscribe error is only logged
                        // and does not trigger a retry.
                        c.subscribe(MQTTConfig.PUBLISH_TOPIC, 2);
                    } catch (MqttException e) {
                        Log.e(TAG, "subscribe failed", e);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.i(TAG, "connect failed: " + exception);
                    retryLater();
                }
            });
        } catch (MqttException e) {
            Log.e(TAG, "connect failed", e);
            retryLater();
        }
    }

    private static void retryLater() {
        // Dropping earlier callbacks keeps at most one pending retry. For example, a connect
        // failure followed by connectionLost still gives a single attempt 5 s later.
        handler.removeCallbacksAndMessages(null);
        if (wanted) {
            handler.postDelayed(MqttClient::connect, RETRY_MS);
        }
    }

    private static final MqttCallback callback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            // A lost connection schedules a reconnect while wanted is true; after disconnect,
            // retryLater only clears callbacks.
            retryLater();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // The payload bytes are decoded with the platform default charset, and empty payloads
            // are skipped.
            String data = new String(message.getPayload());
            if (!TextUtils.isEmpty(data)) {
                // A payload that is not valid JSON makes Gson throw inside this callback.
                MqttMessageInfo info = gson.fromJson(data, MqttMessageInfo.class);
                if (info != null) {
                    BusManager.getBus().post(new MqttMessageEvent(info));
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    /** 断开连接并停止重连 */
    public static synchronized void disconnect() {
        // wanted is cleared before anything else, so a connect failure arriving afterwards
        // schedules no new attempt.
        wanted = false;
        handler.removeCallbacksAndMessages(null);
        if (client != null && connected(client)) {
            try {
                client.disconnect();
            } catch (MqttException e) {
                Log.e(TAG, "disconnect failed", e);
            }
        }
    }

    /** Whether the client is connected; the library's service forgets a client once it has disconnected it. */
    private static boolean connected(MqttAndroidClient c) {
        try {
            return c.isConnected();
        } catch (IllegalArgumentException forgotten) {
            return false;
        }
    }

    /** 释放客户端资源 */
    public static synchronized void close() {
        // disconnect runs first and clears pending retries, so no scheduled connect can reach the
        // client being released.
        disconnect();
        if (client != null) {
            try {
                client.unregisterResources();
                client.close();
            } catch (RuntimeException e) {
                Log.e(TAG, "close failed", e);
            }
            // Set to null even if releasing failed, so the next buildMqttService creates a new
            // client.
            client = null;
        }
    }
}
