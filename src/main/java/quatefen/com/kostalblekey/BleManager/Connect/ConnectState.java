package quatefen.com.kostalblekey.BleManager.Connect;

/**
 * Connection state of the key's BLE link.
 */
public enum ConnectState {
    INITIALED
}
