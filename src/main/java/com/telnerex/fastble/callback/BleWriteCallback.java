package com.telnerex.fastble.callback;

import com.telnerex.fastble.exception.BleException;

/**
 * Write events, on the main thread. Data longer than one packet is written packet by packet:
 * onWriteSuccess reports each packet (current of total, 1-based) with the bytes it held.
 */
public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
