/*
 * Keeps one MQTT client connected to the broker under the logged-in user's credentials while
 * running as a foreground service, and forwards incoming JSON messages to the app's event bus.
 * Each start command runs init, which releases any earlier client, sets credentials, keep-alive
 * and a last-will message, and then connects. A successful connect subscribes to PUBLISH_TOPIC. A
 * failed connect retries at once, a lost connection retries only while needConnect is true, and a
 * missing network schedules a retry three seconds later. The client and its options are static, so
 * the static publish method uses whatever client the running service built last, and it needs init
 * to have run first.
 */
package com.telnerex.module_base.mqtt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.telnerex.module_base.entity.DisConnectMqttEvent;
import com.telnerex.module_base.entity.MqttMessageInfo;
import com.telnerex.module_base.event.MqttMessageEvent;
import com.telnerex.module_base.utils.ApiUtils;
import com.telnerex.mylibrary.event.BusManager;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.Subscribe;

public class MyMqttService extends Service {

    private static String HOST = MQTTConfig.HOST;
    /**
     * init overwrites USERNAME, PASSWORD and CLIENTID from the stored login, so the MQTTConfig
     * values for these last only until the first start command.
     */
    private static String USERNAME = MQTTConfig.USERNAME; //mqtt用户名
    private static String PASSWORD = MQTTConfig.PASSWORD; //mqtt 密码
    private static String PUBLISH_TOPIC = MQTTConfig.PUBLISH_TOPIC; //发布主题
    /**
     * Public and mutable; response() reads it at call time, so a change takes effect on the next
     * reply.
     */
    public static String RESPONSE_TOPIC = MQTTConfig.RESPONSE_TOPIC; //回复主题
    private static String CLIENTID = ""; //客户端标识

    /**
     * Static so that publish() can reach the client without a service instance; each init replaces
     * it, and releaseClient sets it to null.
     */
    private static MqttAndroidClient mqttAndroidClient;
    private static MqttConnectOptions mMqttConnectOptions;

    public final String TAG = MyMqttService.class.getSimpleName();

    /**
     * init sets this back to true; DisConnectMqttEvent can change it, and only connectionLost
     * reads it, so it gates reconnects after a dropped connection but not retries after a failed
     * connect.
     */
    private boolean needConnect = true;

    private Gson gson = new Gson();

    /**
     * Bound to the looper of the thread that creates the service and used only for the delayed
     * network retries; onDestroy clears its queue.
     */
    private final Handler retryHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration is what lets disConnectService receive DisConnectMqttEvent; onDestroy
        // unregisters.
        BusManager.getBus().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // Runs on every start command, so each startService call tears down the client and builds
        // a new one with fresh credentials.
        init();
        // Every branch promotes the service to the foreground with notification id 1001; only
        // versions above KITKAT and below N_MR1 also start GrayInnerService first.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            //API版本在19以上
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            startService(innerIntent);
            startForeground(1001, MqttUtils.getNotification(getApplicationContext(), "MyMqttService","My Background MyMqttService"));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            startForeground(1001, MqttUtils.getNotification(getApplicationContext(), "MyMqttService","My Background MyMqttService"));
        } else {
            startForeground(1001, MqttUtils.getNotification(getApplicationContext(), "MyMqttService","My Background MyMqttService"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, MyMqttService.class));
    }

    /**
     * Sends msg as default-charset bytes at QoS 2 (exactly once) and not retained; an
     * MqttException is only printed, so the caller gets no failure signal.
     */
    public static void publish(String msg) {
        String topic = PUBLISH_TOPIC;
        Integer qos = 2;
        Boolean retained = false;
        try {
            mqttAndroidClient.publish(topic, msg.getBytes(), qos, retained);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as publish but on RESPONSE_TOPIC, and it needs a service instance.
     */
    public void response(String msg) {
        String topic = RESPONSE_TOPIC;
        Integer qos = 2;
        Boolean retained = false;
        try {
            mqttAndroidClient.publish(topic, msg.getBytes(), qos, retained);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        needConnect = true;
        String serverURI = HOST; //服务器地址（协议+地址+端口号）
        // Example: auth id 42 gives the username "42_0", and login phone 123 gives the client id
        // "APP_123". The token later goes through toCharArray, so it must not be null.
        USERNAME = ApiUtils.getAuthId(getApplicationContext())+"_0";
        PASSWORD = ApiUtils.getToken(getApplicationContext());
        CLIENTID = "APP_"+ ApiUtils.getLoginPhone(getApplicationContext());
        // The old client's receivers and connection are dropped before the static field is
        // overwritten, so the old client is not left running without a reference.
        releaseClient();
        mqttAndroidClient = new MqttAndroidClient(this, serverURI, CLIENTID);
        // The callback is set before connect, so messages that arrive right after the subscribe
        // reach messageArrived.
        mqttAndroidClient.setCallback(mqttCallback); //设置监听订阅消息的回调
        mMqttConnectOptions = new MqttConnectOptions();
        // With a clean session the broker keeps no subscriptions between connections, which is why
        // onSuccess subscribes again after every connect.
        mMqttConnectOptions.setCleanSession(true); //设置是否清除缓存
        mMqttConnectOptions.setConnectionTimeout(10); //设置超时时间，单位：秒
        // Under MQTT a broker treats the client as gone after about 1.5 × 10 = 15 s without
        // traffic, and it then publishes the will set below.
        mMqttConnectOptions.setKeepAliveInterval(10); //设置心跳包发送间隔，单位：秒
        mMqttConnectOptions.setUserName(USERNAME); //设置用户名
        mMqttConnectOptions.setPassword(PASSWORD.toCharArray()); //设置密码

        // last will message
        String message = "{\"terminal_uid\":\"" + CLIENTID + "\"}";
        // The will payload is JSON holding the client id, e.g. {"terminal_uid":"APP_123"}, and it
        // is sent to the same topic the app subscribes to.
        String topic = PUBLISH_TOPIC;
        Integer qos = 2;
        Boolean retained = false;
        if ((!message.equals("") || (!topic.equals("")))) {
            // 最后的遗嘱
            // MQTT本身就是为信号不稳定的网络设计的，所以难免一些客户端会无故的和Broker断开连接。
            //当客户端连接到Broker时，可以指定LWT，Broker会定期检测客户端是否有异常。
            //当客户端异常掉线时，Broker就往连接时指定的topic里推送当时指定的LWT消息。

            try {
                mMqttConnectOptions.setWill(topic, message.getBytes(), qos, retained);
            } catch (Exception e) {
                Log.i(TAG, "Exception Occured", e);
                // When setWill fails, the listener's failure path starts the only connect attempt,
                // with a null token, and init returns without its own connect call.
                iMqttActionListener.onFailure(null, e);
                return;
            }
        }

        doClientConnection();
    }

    /**
     * 连接MQTT服务器
     */
    private void doClientConnection() {
        // A connect happens only when the client is not connected and a network is present; when
        // there is no network, the check itself queues the 3-second retry.
        if (!mqttAndroidClient.isConnected() && isConnectIsNomarl()) {
            try {
                // Asynchronous: the outcome arrives at iMqttActionListener. A thrown MqttException
                // is only printed, and no retry is queued.
                mqttAndroidClient.connect(mMqttConnectOptions, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    // MQTT是否连接成功的监听
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Log.i(TAG, "连接成功 ");
            try {
                // QoS 2 subscription, repeated on every successful connect because the session is
                // clean.
                mqttAndroidClient.subscribe(PUBLISH_TOPIC, 2); //订阅消息
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();
            Log.i(TAG, "连接失败 ");
            // Retries without delay; the 3-second pause applies only when doClientConnection finds
            // no network.
            doClientConnection(); //连接失败，重连
        }
    };

    // MQTT监听并且接受消息
    private MqttCallback mqttCallback = new MqttCallback() {

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            Log.i(TAG, "收到消息： " + new String(message.getPayload()));

            // Decoded with the default charset; an empty payload is skipped.
            String data = new String(message.getPayload());

            // 解析数据，作推送或者其他处理
            if (!TextUtils.isEmpty(data))
            {
                // Gson returns null for a "null" payload, and malformed JSON throws out of
                // messageArrived instead of being posted.
                MqttMessageInfo messageInfo = gson.fromJson(data, MqttMessageInfo.class);
                if (messageInfo != null) {
                    BusManager.getBus().post(new MqttMessageEvent(messageInfo)); //将消息发送给UI线程
                }
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            Log.i(TAG, "连接断开 ");
            // When needConnect is false, the connection stays down until the next start command
            // runs init.
            if (needConnect) {
                doClientConnection(); // 连接断开，重连
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };


    /**
     * 判断网络是否连接
     */
    private boolean isConnectIsNomarl() {
        // Returns true when an active network is available; otherwise it queues doClientConnection
        // for 3 s later and returns false, so each offline check adds one more pending retry.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        } else {
            // 没有可用网络，3秒后重试连接
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doClientConnection();
                }
            }, 3 * 1000);

            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusManager.getBus().unregister(this);
        // Pending retries are removed so that none runs against a released client.
        retryHandler.removeCallbacksAndMessages(null);
        releaseClient();
    }

    /** Releases the previous client, if any: its receivers, its service binding and its connection. */
    private void releaseClient() {
        if (mqttAndroidClient != null) {
            mqttAndroidClient.unregisterResources();
            mqttAndroidClient.close();
            try {
                if (mqttAndroidClient.isConnected()) {
                    mqttAndroidClient.disconnect();
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
            // Nulling the field turns later releaseClient calls into no-ops and makes the next
            // init build a new client.
            mqttAndroidClient = null;
        }
    }

    @Subscribe
    public void disConnectService(DisConnectMqttEvent event) {
        // Takes effect at the next connectionLost; it does not stop a connect already in progress.
        needConnect = event.needConnect;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is reached only through start commands and the
        // static methods.
        return null;
    }
}
