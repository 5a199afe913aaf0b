/*
 * Shared protocol constants: the 0x7e frame marker, the 0x7d escape byte and its two-byte escape
 * pairs, and message IDs for each command and its response. They also hold door action and state
 * codes and two public mutable static fields. Each response ID differs from its command ID only in
 * the high byte, which goes from 0x01 to 0x08; for example 0x0102 pairs with 0x0802 and 0x01a1
 * with 0x08a1.
 */
package com.telnerex.dalrebex.order.ble.dalrebexBle.utils;

public class Constants {
	/**
	 * Public and not final, so it is global mutable state shared by every user of the class.
	 */
	public static String message;
	/**
	 * Same value as MARK_7E; DataPackageUtil writes MARK as the delimiter at both frame ends,
	 * while the escape checks use MARK_7E.
	 */
	public static final byte MARK = 0x7e;
	public static final int GET_CAR_INFO = 5;
	public static final int BLE_VERSION = 1;
	public static final byte MARK_7E = 0x7e;
	public static final byte MARK_7D = 0x7d;
	/**
	 * 0x7e travels as 0x7d 0x02 and 0x7d as 0x7d 0x01, so neither marker value can appear raw
	 * inside a framed body.
	 */
	public static final byte[] MARK_7E_FALSE = {  0x7d, 0x02  };
	public static final byte[] MARK_7D_FALSE = {  0x7d, 0x01  };
	
	public static final String SECRET_KEY="11111";
	
	public static final String SECRET_KEY_CODE="1111111";	
	
	// 1 开门, 2 关门
	public static final int OPEN_DOOR = 1;
	/**
	 * As an action, closing is 2, but the closed state below is 0; action codes and state codes
	 * are separate ranges and must not be mixed.
	 */
	public static final int CLOSE_DOOR = 2;
	public static final int RETURN_CAR = 3;
	public static final int CONNECT_EXCEPTION = 4;
	
	public static final int CLOSE_DOOR_STATE = 0;
	public static final int OPEN_DOOR_STATE = 1;

	// 3 初始化
	public static final short INIT_CMD = 0x01a1;

	// 4 初始化应答
	public static final short INIT_RESPONSE = 0x08a1;

	// 5 车辆控制
	public static final short CONTROL_DOOE = 0x0101;

	// 6 车辆控制应答
	public static final short CONTROL_DOOE_RESPONSE = 0x0801;

	// 7 查询设备信息
	public static final short QUERY_TERMINAL_INFO = 0x0103;

	// 8 查询设备信息应答
	public static final short QUERY_TERMINAL_INFO_RESPONSE = 0x0803;

	// 9 还车
	public static final short RETURN_VEHICLE = 0x0102;

	// 10 还车应答
	public static final short RETURN_VEHICLE_RESPONSE = 0x0802;

	// 11 查询车辆信息
	public static final short QUERY_VEHICLE_INFO = 0x0104;

	// 12 查询车辆信息应答
	public static final short QUERY_VEHICLE_INFO_RESPONSE = 0x0804;

	// 13 删除ID信息
	public static final short DELETE_ID_MESSAGE = 0x0105;

	// 14 删除ID信息应答
	public static final short DELETE_ID_MESSAGE_RESPONSE = 0x0805;

	// 15 重置蓝牙终端
	public static final short RESET_TERMINAL = 0x0107;

	// 16 重置蓝牙终端应答
	public static final short RESET_RESPONSE = 0x0807;

	// 17 使用钥匙
	public static final short USE_KEY = 0x0106;

	// 18 使用钥匙应答
	public static final short USE_KEY_RESPONSE = 0x0806;

	// 19 获取车辆信息
	public static final short GET_VEHICLE_INFO = 0x0108;

	// 20 获取车辆信息应答
	public static final short GET_VEHICLE_INFO2 = 0x0808;

	/**
	 * Public mutable int starting at 1, shared by all users of the class.
	 */
	public static int failNumber = 1;

}
