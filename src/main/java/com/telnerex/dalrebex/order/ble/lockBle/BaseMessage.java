/*
 * Holds a message ID and header length for lock BLE messages. generateMessageHead appends the ID
 * byte to an outgoing buffer and records the buffer's new size as the header length.
 */
package com.telnerex.dalrebex.order.ble.lockBle;

import java.util.List;

public class BaseMessage {

    private byte messageId;// 消息ID
    private int headSize;// 消息头长度
    private byte[] tbd = new byte[6];
    /**
     * Static, so every instance reads and writes the same sequence value through getCmdSeq and
     * setCmdSeq.
     */
    private static short cmdSeq = 0x00;

    public BaseMessage() {
        headSize = 0;
    }

    public byte getMessageId() {
        return messageId;
    }

    public void setMessageId(byte messageId) {
        this.messageId = messageId;
    }

    public int getHeadSize() {
        return headSize;
    }

    public void setHeadSize(int headSize) {
        this.headSize = headSize;
    }

    public byte[] getTbd() {
        return tbd;
    }

    public void setTbd(byte[] tbd) {
        this.tbd = tbd;
    }

    public short getCmdSeq() {
        return cmdSeq;
    }

    public void setCmdSeq(short cmdSeq) {
        BaseMessage.cmdSeq = cmdSeq;
    }

    public void generateMessageHead(List<Byte> sentBuff) {
        sentBuff.add(getMessageId());
        // The head size is the whole buffer size after the append, so a buffer already holding two
        // bytes gives 3.
        setHeadSize(sentBuff.size());
    }
}
