package com.telnerex.fastble.callback;

import com.telnerex.fastble.exception.BleException;

/**
 * Notification events, on the main thread: notifications were switched on (or not), and each
 * value the device notifies.
 */
public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
