package quatefen.com.kostalblekey.Service;

/**
 * GATT descriptor UUIDs the key uses.
 */
public class DescriptorUuids {
    /** Client Characteristic Configuration descriptor (Bluetooth SIG 0x2902), turns notifications on. */
    public static final String CLIENT_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
