/*
 * Parses a lock frame held in a byte array into a sequence number, a result byte and a park
 * number, and the setters let callers overwrite each parsed value.
 */
package com.renrirex.carsharing.ble.message.lock;

import java.util.Arrays;

public class Message8005 {
    private short lockSeq;
    private byte result = (byte) 0x01;
    private byte parkNum;

    public Message8005(final byte[] databuff) {
        // Only bytes 1 to 3 are read, so an empty buffer throws, while a buffer of 2 to 3 bytes is
        // zero-padded by copyOfRange.
        byte[] byts1 = Arrays.copyOfRange(databuff, 1, 4);
        // The 0xff mask reads the byte as unsigned, so 0xFE gives 254, not -2.
        lockSeq = (short) (byts1[0] & 0xff);
        result = byts1[1];
        parkNum = byts1[2];
    }

    public short getLockSeq() {
        return lockSeq;
    }

    public void setLockSeq(short lockSeq) {
        this.lockSeq = lockSeq;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public byte getParkNum() {
        return parkNum;
    }

    public void setParkNum(byte parkNum) {
        this.parkNum = parkNum;
    }
}
