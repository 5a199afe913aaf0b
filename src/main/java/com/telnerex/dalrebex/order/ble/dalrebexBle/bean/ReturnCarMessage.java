/*
 * Models the return-car message: encode() builds the outgoing request body from shopSEQ, condition
 * and cardId, and decode() fills timestamp, result and causeOfFailure from a reply body. The
 * request and reply fields are separate, so one instance carries both directions of the exchange.
 */
package com.telnerex.dalrebex.order.ble.dalrebexBle.bean;

import com.telnerex.dalrebex.order.ble.dalrebexBle.utils.CodecUtils;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

/**
 * 还车报文
 */
public class ReturnCarMessage  extends AbstractMessage{
    /**
     * Written into the first bytes of the body by encode(), in the form CodecUtils.shortToByte
     * gives.
     */
    private short shopSEQ;
    private short condition;
    /**
     * Must be set before encode(), which calls getBytes() on it with no null check and uses the
     * platform default charset.
     */
    private String cardId;
    /**
     * Filled by decode() from the first six reply bytes, taken raw as a String and not parsed.
     */
    private String timestamp;
    private byte result;
    private String causeOfFailure;

    @Override
    protected void decode(byte[] newBody) {
        // Only a reply with msgId 0x0802 and at least 8 body bytes is read; anything else leaves
        // the reply fields unchanged.
        if(this.getMsgHeader().getMsgId()==0x0802 && newBody != null && newBody.length >= 8){
            byte[] time = ArrayUtils.subarray(newBody, 0, 6);//0-5
            this.timestamp = new String(time);
            this.result = newBody[6];//6
            this.causeOfFailure = CodecUtils.getCauseOfFailure(newBody[7]);//7
        }
    }

    @Override
    protected byte[] encode() {
        // Fourteen bytes leave ten bytes for the card after the two encoded shorts, provided each
        // short encodes to two bytes.
        ByteBuffer body = ByteBuffer.allocate(14);
        byte[] shopSEQBytes = CodecUtils.shortToByte(this.shopSEQ);
        byte[] conditionBytes = CodecUtils.shortToByte(this.condition);
        body.put(shopSEQBytes);
        body.put(conditionBytes);
        // The card field is fixed at ten bytes: a longer ID keeps its first ten bytes, and a
        // 4-byte ID such as "AB12" is followed by six 0x00 bytes.
        if(this.cardId.getBytes().length>=10)
            body.put(ArrayUtils.subarray(this.cardId.getBytes(), 0, 10));
        else {
            body.put(this.cardId.getBytes());
            for (int i = 0; i < (10-this.cardId.getBytes().length); i++) {
                body.put((byte)0x00);
            }
        }
        return body.array();
    }

    public short getShopSEQ() {
        return shopSEQ;
    }

    public void setShopSEQ(short shopSEQ) {
        this.shopSEQ = shopSEQ;
    }

    public short getCondition() {
        return condition;
    }

    public void setCondition(short condition) {
        this.condition = condition;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public String getCauseOfFailure() {
        return causeOfFailure;
    }

    public void setCauseOfFailure(String causeOfFailure) {
        this.causeOfFailure = causeOfFailure;
    }
}
