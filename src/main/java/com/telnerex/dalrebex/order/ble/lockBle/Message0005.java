package com.telnerex.dalrebex.order.ble.lockBle;

/**
 * Ground-lock control message (type 0x05) as the order tools name it; the message itself is
 * com.renrirex.carsharing.bl.Message0005.
 */
public class Message0005 extends com.renrirex.carsharing.bl.Message0005 {
}
