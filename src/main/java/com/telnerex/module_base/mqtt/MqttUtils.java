/*
 * Builds the ongoing notification shown by foreground services, creating its channel first on
 * Android 8.0 and above.
 */
package com.telnerex.module_base.mqtt;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 前台服务通知
 */
public class MqttUtils {

    public static Notification getNotification(Context context, String channelId, String channelName) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is only created when its id is missing, so a later call with another
            // name for the same id keeps the first channel; IMPORTANCE_MIN sets minimum
            // importance.
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN));
            }
            builder = new Notification.Builder(context, channelId);
        } else {
            // Before Android 8.0 there are no channels, so the builder without a channel id is
            // used.
            builder = new Notification.Builder(context);
        }
        // The title is the channel name. The app's icon is used as the small icon, with the system
        // sync icon when the app declares none, and ongoing keeps the notification from being
        // swiped away.
        return builder.setContentTitle(channelName)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_sync)
                .setOngoing(true)
                .build();
    }
}
