/*
 * Base type for the framed messages sent over the BLE link: subclasses supply only the body bytes
 * through encode and parse them through decode, while this class builds and checks the frame
 * around them. encodeMsg sets the header's length from the body, then joins header, body and a
 * one-byte checksum. It passes the result through CodecUtils.escapeToFalse and wraps it in 0x7E
 * flags. decodeMsg runs the reverse path: it strips the flags, unescapes, verifies the checksum,
 * picks the concrete class from the two-byte message id, and then lets the header and the subclass
 * decode their parts. msgPackage and checkSum hold the last frame built or received.
 */
package com.telnerex.module_base.bluetooh.ble.message;

import com.telnerex.module_base.bluetooh.ble.CodecUtils;
import com.telnerex.module_base.bluetooh.ble.log.BleLog;
import com.google.gson.Gson;

import java.nio.ByteBuffer;

import org.apache.commons.lang.ArrayUtils;

public abstract class AbstractMessage {
	protected MessageHeader msgHeader;
	protected byte[] msgPackage;
	protected byte checkSum;
	public AbstractMessage() {
		msgHeader = new MessageHeader();
	}
	/********
	 * 
	* @Title: encodeMsg 
	* @Description: 编码整个消息：消息头 + 消息体 + 校验码，转义后首尾加 0x7E 标识位
	* @return byte[]    返回类型 
	 */
	public byte[] encodeMsg() {
		// Cleared first so the header is joined onto nothing, not onto a frame left by an earlier
		// call.
		msgPackage = null;
		byte[] body = encode();
		// A null or empty body, such as ControlDoorMessage produces with no card id, yields a
		// header-only frame with length 0.
		if(body == null || body.length == 0) {
			getMsgHeader().setMsgLength((short)0);
			msgPackage = ArrayUtils.addAll(getMsgHeader().encode(), msgPackage);
		}else {
			getMsgHeader().setMsgLength((short)body.length);
			msgPackage = ArrayUtils.addAll(getMsgHeader().encode(), msgPackage);
			msgPackage = ArrayUtils.addAll(msgPackage, body);
		}
		checkSum = CodecUtils.countCheckSum(msgPackage);
		msgPackage = ArrayUtils.add(msgPackage, checkSum);
		msgPackage = CodecUtils.escapeToFalse(msgPackage);
		msgPackage = ArrayUtils.add(msgPackage, 0, (byte) 0x7E);
		BleLog.d("编码消息: "+this.getMsgHeader().getMsgId()+" 的整个消息体");
		msgPackage = ArrayUtils.add(msgPackage, (byte) 0x7E);
		return msgPackage;
	}

/**********
 * 
* @Title: AbstractMessage
* @Description: 根据ID得到消息的类型并解码
* @param msg
 */
	public static AbstractMessage decodeMsg(ByteBuffer msg) {
		// Reads limit() bytes from the current position, so the buffer must be positioned at 0 and
		// hold exactly one frame, flags included.
		int length = msg.limit();
		byte[] msgPack = new byte[length];//整个消息体
		msg.get(msgPack);
		byte[] unescaped = CodecUtils.escapeToTrue(ArrayUtils.subarray(msgPack, 1, length-1));
		byte checkSum = unescaped[unescaped.length-1];
		// Example: a 50-byte frame with no escaped bytes loses its two flags (48), then its
		// checksum (47), leaving 44 header bytes and a 3-byte body.
		byte[] msgBody = ArrayUtils.subarray(unescaped, 0, unescaped.length-1);
		byte msgCheckSum = CodecUtils.countCheckSum(msgBody);
		if(checkSum != msgCheckSum) {
			BleLog.d("消息校验码校验失败....返回AbstractMessage==null");
			return null;
		}
		BleLog.d("消息校验码校验通过");
		byte[] msgId = ArrayUtils.subarray(msgBody, 0, 2);
		short id = CodecUtils.byteToShort(msgId);
		AbstractMessage message = CodecUtils.getObjectFromMsgID(id);
		message.setCheckSum(msgCheckSum);
		// Stores the raw frame as received, with flags and escapes, not the unescaped bytes that
		// were checked.
		message.setMsgPackage(msgPack);
		MessageHeader msgHeader = message.getMsgHeader();
		msgHeader.decode(msgBody);
		// 消息头长度为 44 字节
		byte[] bBody = ArrayUtils.subarray(msgBody, 44, msgBody.length);
		message.decode(bBody);
		BleLog.d("解码消息:"+id+" 完成");
		return message;
	}
	
	/***********
	 * 
	* @Title: decode 
	* @Description: 解码消息体
	* @param body
	 */
	protected abstract void decode(byte[] body);
	
	/*********
	 * 
	* @Title: encode 
	* @Description: abstract方法 对MessageBody  编码
	* @return byte[]    返回类型 
	 */
	protected abstract byte[] encode();
	
	public MessageHeader getMsgHeader() {
		return msgHeader;
	}

	public void setMsgHeader(MessageHeader msgHeader) {
		this.msgHeader = msgHeader;
	}

	public byte[] getMsgPackage() {
		return msgPackage;
	}

	public void setMsgPackage(byte[] msgPackage) {
		this.msgPackage = msgPackage;
	}
	
	public byte getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(byte checkSum) {
		this.checkSum = checkSum;
	}
	@Override
	public String toString() {
		String jsonInString = new Gson().toJson(this);
		return super.toString();
	}

}
