/*
 * Base for outgoing lock messages: it holds the one-byte message id, a head size and a reserved
 * six-byte area, plus one command sequence shared by every instance.
 */
package com.renrirex.carsharing.bl;

import java.util.List;

public class BaseMessage {
	/**
	 * 包头，MESSAGEHEAD消息类型，占用1字节
	 */
	private byte messageId;
	/**
	 * 包头，MESSAGEHEAD头大小
	 */
	private int headSize = 0;
	/**
	 * 包头，MESSAGEHEAD预留消息区，占用6byte
	 */
	private byte[] tbd = new byte[6];
	/**
	 * 命令序号，所有消息共用
	 */
	private static short cmdSeq = 0;

	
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
	
	/**
	 * cmdSeq is static, so a value set through any message is seen by all messages.
	 */
	public short getCmdSeq()
	{
		return cmdSeq;
	}
	
	public void setCmdSeq(short param)
	{
		cmdSeq = param;
	}
	
	/**
	 * Appends only the id byte, then sets headSize to the list's length, replacing any earlier
	 * value; on an empty list it becomes 1.
	 */
	public void generateMessageHead(List<Byte> messageList)
	{
		messageList.add(getMessageId());//1byte
		setHeadSize(messageList.size());//get the item number count	
	}
}
