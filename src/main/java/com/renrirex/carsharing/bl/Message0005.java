/*
 * Builds the payload of the lock-control message with id 0x05. getBytes lays out the id byte, then
 * the lock number, the control byte and the vehicle number as 8 GB2312 bytes, 11 bytes in all;
 * MessageMain then frames that payload.
 */
package com.renrirex.carsharing.bl;

import java.util.ArrayList;
import java.util.List;

/**
 * 车锁控制消息（消息类型0x05）
 */
public class Message0005 extends BaseMessage{
	/**
	 * 信息体内容，MESSAGEBODY锁序号，占用1byte
	 */
	private byte lockSeq = 0;
	/**
	 * 信息体内容，MESSAGEBODY控制字，占用1byte
	 */
	private byte control;
	/**
	 * 信息体内容，MESSAGEBODY车牌号，占用8byte
	 */
	private String vehicleNo;
	
	public Message0005()
	{
		setMessageId((byte)0x05);
	}
	
	public String getVehicleNo() {
		return vehicleNo;
	}
	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}
	
	public byte getLockSeq() {
		return lockSeq;
	}
	public void setLockSeq(byte lockSeq) {
		this.lockSeq = lockSeq;
	}
	
	public byte getControl() {
		return control;
	}
	public void setControl(byte control) {
		this.control = control;
	}
	
	public byte[] getBytes()
	{
		int messageHeadSize = 17;
		// generateMessageHead then replaces this head size with the list length, 1.
		setHeadSize(messageHeadSize);
		
		List<Byte> bytesList = new ArrayList<Byte>();
		generateMessageHead(bytesList);
		
		//Message Body
		bytesList.add(lockSeq);
		bytesList.add(control);
		// A null or blank vehicle number becomes 8 zero bytes; longer ones are cut to 8 bytes.
		byte[] byts = DataPackageUtil.StringToByte(vehicleNo, 8);		
		for(int i = 0;i < byts.length;i++)
		{
			bytesList.add(byts[i]);
		}
		
		byts = new byte[bytesList.size()];
		for(int i = 0;i < bytesList.size();i++)
		{
			byts[i] = bytesList.get(i);
		}
		
		return byts;
	}
}
