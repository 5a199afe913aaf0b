/*
 * A short-lived service that, on every start command, enters the foreground with notification id
 * 1001 and then immediately leaves it and stops itself.
 */
package com.telnerex.module_base.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 与 MyMqttService 使用同一通知 id 进入前台后立即停止自身，使 MyMqttService 的前台通知随之移除
 */
public class GrayInnerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1001, MqttUtils.getNotification(getApplicationContext(), "MyMqttService", "My Background MyMqttService"));
        // Passing true removes the notification as the service leaves the foreground; stopSelf
        // then ends the service.
        stopForeground(true);
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
