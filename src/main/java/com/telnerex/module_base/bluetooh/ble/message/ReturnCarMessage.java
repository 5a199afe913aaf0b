/*
 * Builds the 14-byte body of a return-car request and parses the body of its reply. encode writes
 * shopSEQ, then condition, then the card id cut or zero-padded to exactly 10 bytes. decode fills
 * timestamp, result and causeOfFailure only when the body is a reply.
 */
package com.telnerex.module_base.bluetooh.ble.message;

import com.telnerex.module_base.bluetooh.ble.CodecUtils;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

/**
 * Return-car message (0x0102): shop number, return condition and the 10-byte card id; the reply
 * (0x0802) holds the time, the result and the failure code.
 */
public class ReturnCarMessage extends AbstractMessage {
	private short shopSEQ;
	private short condition;
	private String cardId;
	private String timestamp;
	private byte result;
	private String causeOfFailure;

	@Override
	protected void decode(byte[] newBody) {
		// A body is parsed only when the header id is 0x0802 and it has at least 8 bytes. Any
		// other body leaves the reply fields as they were.
		if (this.getMsgHeader().getMsgId() == 0x0802 && newBody != null && newBody.length >= 8) {
			this.timestamp = new String(ArrayUtils.subarray(newBody, 0, 6));
			this.result = newBody[6];
			this.causeOfFailure = CodecUtils.getCauseOfFailure(newBody[7]);
		}
	}

	@Override
	protected byte[] encode() {
		ByteBuffer body = ByteBuffer.allocate(14);
		body.put(CodecUtils.shortToByte(this.shopSEQ));
		body.put(CodecUtils.shortToByte(this.condition));
		// cardId must be set before encode is called. For example, "AB1234" gives 6 bytes followed
		// by 4 zero bytes, and a 12-byte id keeps only its first 10 bytes.
		byte[] card = this.cardId.getBytes();
		if (card.length >= 10) {
			body.put(ArrayUtils.subarray(card, 0, 10));
		} else {
			body.put(card);
			for (int i = 0; i < 10 - card.length; i++) {
				body.put((byte) 0x00);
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

	public byte getResult() {
		return result;
	}

	public String getCauseOfFailure() {
		return causeOfFailure;
	}
}
