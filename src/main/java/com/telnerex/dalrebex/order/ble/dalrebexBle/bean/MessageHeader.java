/*
 * Encodes and decodes the fixed header carried before every message body. encode writes msgId and
 * msgLength through CodecUtils.shortToByte, then the bytes of secretKey, secretKeyCode and
 * orderTimeHex, then DataPackageUtil.intToByte(0). These go into a 56-byte buffer whose unused
 * tail stays zero. decode reads only the first 44 bytes, and version is neither written nor read.
 */
package com.telnerex.dalrebex.order.ble.dalrebexBle.bean;

import com.telnerex.dalrebex.order.ble.dalrebexBle.utils.CodecUtils;
import com.telnerex.dalrebex.order.ble.dalrebexBle.utils.DataPackageUtil;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

public class MessageHeader {

	// 消息Id
	private short msgId;
	// 消息长度
	private short msgLength;
	// 密钥
	private String secretKey;
	// 密钥码
	private String secretKeyCode;
	// 订单时间戳
	private String orderTimeHex;
	// 协议版本
	private short version;

	public byte[] encode() {
		// All three strings must be non-null, and everything written must fit in 56 bytes, or
		// ByteBuffer throws BufferOverflowException.
		ByteBuffer allocate = ByteBuffer.allocate(56);
		allocate.put(CodecUtils.shortToByte(msgId));
		allocate.put(CodecUtils.shortToByte(msgLength));
		allocate.put(secretKey.getBytes());
		allocate.put(secretKeyCode.getBytes());
		allocate.put(orderTimeHex.getBytes());
		allocate.put(DataPackageUtil.intToByte(0));
		return allocate.array();
	}

	/**
	 * Fixed offsets: the ID is in bytes 0–1, the length in 2–3, secretKey in 4–35 (32 bytes) and
	 * secretKeyCode in 36–43 (8 bytes); orderTimeHex keeps its previous value.
	 */
	public void decode(byte mContent[]) {
		msgId = CodecUtils.byteToShort(ArrayUtils.subarray(mContent, 0, 2));
		msgLength = CodecUtils.byteToShort(ArrayUtils.subarray(mContent, 2, 4));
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

	public short getVersion() {
		return version;
	}

	public void setVersion(short version) {
		this.version = version;
	}

}
