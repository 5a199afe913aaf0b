/*
 * Packs and unpacks the header of a car BLE message in a fixed 56-byte layout. encode writes the
 * two shorts, then the bytes of the three strings in order, then four zero bytes, into a
 * zero-filled buffer. decode reads the id, length, key and code back from fixed offsets.
 */
package com.telnerex.module_base.bluetooh.ble.message;

import com.telnerex.module_base.bluetooh.ble.CodecUtils;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

/**
 * Header of a car BLE message: id, body length, the order's secret key and dynamic code, the
 * order time in hex, then four reserved zero bytes (56 bytes in all).
 */
public class MessageHeader {
	private short msgId;
	private short msgLength;
	private String secretKey;
	private String secretKeyCode;
	private String orderTimeHex;

	public byte[] encode() {
		// The buffer size is fixed at 56 bytes. If the shorts and strings take more than 52 bytes,
		// a put throws BufferOverflowException. If they take less, the unwritten tail stays zero
		// and array() still returns all 56 bytes.
		ByteBuffer allocate = ByteBuffer.allocate(56);
		allocate.put(CodecUtils.shortToByte(msgId));
		allocate.put(CodecUtils.shortToByte(msgLength));
		allocate.put(secretKey.getBytes());
		allocate.put(secretKeyCode.getBytes());
		allocate.put(orderTimeHex.getBytes());
		allocate.putInt(0);
		return allocate.array();
	}

	public void decode(byte[] mContent) {
		msgId = CodecUtils.byteToShort(ArrayUtils.subarray(mContent, 0, 2));
		msgLength = CodecUtils.byteToShort(ArrayUtils.subarray(mContent, 2, 4));
		// decode reads the key from bytes 4 to 35 (32 bytes) and the code from bytes 36 to 43 (8
		// bytes). Bytes from 44 on, where encode puts orderTimeHex, are not read.
		secretKey = new String(ArrayUtils.subarray(mContent, 4, 36));
		secretKeyCode = new String(ArrayUtils.subarray(mContent, 36, 44));
	}

	public short getMsgId() {
		return msgId;
	}

	public void setMsgId(short msgId) {
		this.msgId = msgId;
	}

	public short getMsgLength() {
		return msgLength;
	}

	public void setMsgLength(short msgLength) {
		this.msgLength = msgLength;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getSecretKeyCode() {
		return secretKeyCode;
	}

	public void setSecretKeyCode(String secretKeyCode) {
		this.secretKeyCode = secretKeyCode;
	}

	public String getOrderTimeHex() {
		return orderTimeHex;
	}

	public void setOrderTimeHex(String orderTimeHex) {
		this.orderTimeHex = orderTimeHex;
	}
}
