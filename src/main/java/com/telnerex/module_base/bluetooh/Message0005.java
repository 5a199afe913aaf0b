package com.telnerex.module_base.bluetooh;

/**
 * Ground-lock control message (type 0x05) as the order screens name it; the message itself is
 * com.renrirex.carsharing.bl.Message0005.
 */
public class Message0005 extends com.renrirex.carsharing.bl.Message0005 {
}
