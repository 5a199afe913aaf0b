package quatefen.com.kostalblekey.Service;

import java.util.UUID;

/**
 * GATT service and characteristics of the car's key module. The module's own UUIDs are not in
 * the source tree: these are placeholders on the Bluetooth base UUID (0xFFF0 service, 0xFFF1
 * notify, 0xFFF2 write) and must be replaced by the module's values before a real car answers.
 */
public class ServiceUuids {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
}
