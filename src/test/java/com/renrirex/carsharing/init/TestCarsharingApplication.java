package com.renrirex.carsharing.init;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.core.LogisticsCenter;

import io.reactivex.schedulers.Schedulers;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

/**
 * Test helper. Robolectric runs this in place of the manifest's Application (its Test&lt;Name&gt; convention). It does
 * what a phone does and Robolectric does not: whoever binds the MQTT library's service gets its binder; and, as each
 * test's Application stands for a new process, ARouter starts afresh (its routes, its providers holding the previous
 * Application and its main-thread handler are static), RxJava's thread pools (a previous test's timers and waits
 * would otherwise hold their threads), FileProvider's roots (read from the previous Application's directories) and
 * the app's click guards (their last-click times from an earlier test's clock would drop the first taps).
 */
public class TestCarsharingApplication extends CarsharingApplication {
    @Override
    public void onCreate() {
        Intent mqtt = new Intent(this, MqttService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(mqtt.getComponent(),
                Robolectric.buildService(MqttService.class).create().get().onBind(mqtt));
        Schedulers.shutdown();
        Schedulers.start();
        LogisticsCenter.suspend();
        try {
            java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            synchronized (FileProvider.class) {
                ((java.util.Map<?, ?>) roots.get(null)).clear();
            }
            for (String guard : new String[] {"lastClick", "lastClickView", "lastDoubleClick"}) {
                java.lang.reflect.Field last = com.telnerex.module_base.utils.Tools.class.getDeclaredField(guard);
                last.setAccessible(true);
                last.setLong(null, Long.MIN_VALUE / 2);
            }
            for (String router : new String[] {"com.alibaba.android.arouter.launcher.ARouter",
                    "com.alibaba.android.arouter.launcher._ARouter"}) {
                java.lang.reflect.Field hasInit = Class.forName(router).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
