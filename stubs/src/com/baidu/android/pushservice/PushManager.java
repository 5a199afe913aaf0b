// Stand-in for Baidu Push (com.baidu.android.pushservice.PushManager): there is no push service; nothing is bound, no tag
// is sent and no message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.List;

public final class PushManager {
    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void setTags(Context context, List<String> tags) {
    }

    public static void listTags(Context context) {
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
    }
}
