/*
 * Parses a lock-control result from a decoded buffer whose byte 0 is the message type.
 */
package com.renrirex.carsharing.bl;

import java.util.Arrays;

/**
 * 车锁控制结果
 * 
 * 包含锁号、结果和车位号
 *
 */
public class Message8005 {
	/**
	 * 锁号
	 */
	private short lockSeq;
	/**
	 * 结果
	 */
	private byte result = 1;
	
	/**
	 * 车位号
	 */
	private byte parkNum;
	
	public Message8005(byte[] dataBuff)
	{
		int index = 0;
		// 跳过第0字节的消息类型，取其后3个字节
		byte[]  byts = Arrays.copyOfRange(dataBuff, index + 1, index + 4);
		// Masked to 0–255 so lock numbers above 127 stay positive; result and park number keep the
		// signed byte.
		lockSeq = (short) (byts[0] & 0xff);//1byte
		result = byts[1];//1byte
		parkNum = byts[2];//1byte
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
