package com.renrirex.carsharing.init;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

/**
 * Test helper. Robolectric runs this in place of the manifest's Application (its Test&lt;Name&gt; convention). It does
 * what a phone does and Robolectric does not: whoever binds the MQTT library's service gets its binder.
 */
public class TestCarsharingApplication extends CarsharingApplication {
    @Override
    public void onCreate() {
        Intent mqtt = new Intent(this, MqttService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(mqtt.getComponent(),
                Robolectric.buildService(MqttService.class).create().get().onBind(mqtt));
        super.onCreate();
    }
}
