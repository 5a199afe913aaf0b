package com.telnerex.dalrebex.order.ble.lockBle;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

/**
 * Lowers a parking ground lock over Bluetooth, as the order tools name it; the work is done by
 * com.renrirex.carsharing.lockbluetooh.LockBluetooh (scan, connect, send the 0x05 message, show
 * the result).
 */
public class LockBluetooh extends com.renrirex.carsharing.lockbluetooh.LockBluetooh {
    public LockBluetooh(Context context, Handler handler, Dialog loadingDialog, Message0005 msg005) {
        super(context, handler, loadingDialog, msg005);
    }
}
