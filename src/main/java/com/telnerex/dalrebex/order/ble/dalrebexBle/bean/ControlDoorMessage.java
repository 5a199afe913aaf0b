/*
 * Door-control message: encode builds a 12-byte body of state, flag and a 10-byte card ID, and
 * decode reads the vehicle's reply. With no cardId, encode returns null, and
 * AbstractMessage.encodeMsg sends that as a header-only frame with length 0. The reply fields
 * timestamp, result and causeOfFailure are filled only when the header's message ID is the
 * response 0x0801.
 */
package com.telnerex.dalrebex.order.ble.dalrebexBle.bean;

import com.telnerex.dalrebex.order.ble.dalrebexBle.utils.CodecUtils;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

public class ControlDoorMessage extends AbstractMessage {

	// 操作类型 [1-打开车门 2-关闭车门]
	private byte state;
	// 标志位
	private byte flag;
	// 密钥
	private String cardId;
	// 平台时间戳
	private String timestamp;
	// 操作结果 [1-成功 2-失败]
	private byte result;
	// 失败原因
	private String causeOfFailure;

	@Override
	protected void decode(byte mContent[]) {
		// Other IDs leave the fields untouched. Bytes 0–5 are the timestamp, byte 6 is not read,
		// byte 7 is the result, and byte 8 is mapped to a failure reason by CodecUtils.
		if (this.getMsgHeader().getMsgId() == (short) 0x0801) {
			timestamp = new String(ArrayUtils.subarray(mContent, 0, 6));
			result = mContent[7];
			causeOfFailure = CodecUtils.getCauseOfFailure(mContent[8]);
		}
	}

	@Override
	public byte[] encode() {

		byte[] encodeMessage;
		// getBytes uses the platform default charset; longer IDs are cut to their first 10 bytes,
		// so a 14-byte ID becomes 10, giving 1 + 1 + 10 = 12 bytes.
		if (cardId != null && (cardId.getBytes().length) >= 10) {
			ByteBuffer allocate = ByteBuffer.allocate(12);
			allocate.put(state);
			allocate.put(flag);
			allocate.put(ArrayUtils.subarray(cardId.getBytes(), 0, 10));
			encodeMessage = allocate.array();

		} else if (cardId != null && (cardId.getBytes().length) < 10) {
			ByteBuffer allocate = ByteBuffer.allocate(12);
			allocate.put(state);
			allocate.put(flag);
			allocate.put(cardId.getBytes());
			// Pads the body to 12 bytes: a 4-byte ID gets 10 - 4 = 6 zero bytes.
			byte freeSpace[] = new byte[10 - cardId.getBytes().length];
			for (int i = 0; i < freeSpace.length; i++) {
				allocate.put((byte) 0x00);
			}
			encodeMessage = allocate.array();
		} else {
			encodeMessage = null;
		}

		return encodeMessage;
	}

	// 将object型转换为int型
	public Integer objectToInteger(Object source) {
		// Returns 0 for null, for the very instance of the "" literal (compared by reference), or
		// when parsing throws; "42" gives 42 and "4x" gives 0.
		Integer target = 0;
		if (source == null) {
			return target;
		} else if (source == "") {
			return target;
		}
		try {
			target = Integer.parseInt(source.toString());
		} catch (Exception e) {
			return target;
		}
		return target;
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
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

	public byte getFlag() {
		return flag;
	}

	public void setFlag(byte flag) {
		this.flag = flag;
	}
}
