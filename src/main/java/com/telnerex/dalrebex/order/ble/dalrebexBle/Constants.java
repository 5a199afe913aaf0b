/*
 * Holds shared constants for the BLE door protocol: control-type codes 1 to 5, door states 1 and
 * 0, message IDs, frame marks and header defaults. Each request ID of the form 0x01xx has a
 * response ID with the high byte replaced by 0x08. For example, CONTROL_DOOE 0x0101 is answered by
 * CONTROL_DOOE_RESPONSE 0x0801, which ControlDoorMessage.decode checks. MARK 0x7e delimits frames
 * in AbstractMessage.encodeMsg, and the two-byte arrays pair the escape byte 0x7d with 0x01 and
 * 0x02.
 */
package com.telnerex.dalrebex.order.ble.dalrebexBle;

public class Constants {

	/** 开车车 */
	public static final int OPEN_DOOR = 1;
	/** 关车车 */
	public static final int CLOSE_DOOR = 2;
	/** 还车 */
	public static final int RETURN_CAR = 3;
	/** 连接失败 */
	public static final int CONNECT_EXCEPTION = 4;
	/** 重新获取车辆信息 */
	public static final int GET_CAR_INFO = 5;

	/**
	 * Mutable and static, so one value, starting at 1, is shared by every user of this class
	 * across the process.
	 */
	public static int failNumber = 1;

	/** 打开车门 */
	public static final int OPEN_DOOR_STATE = 1;
	/** 关闭车门 和 开始连接 */
	public static final int CLOSE_DOOR_STATE = 0;

	/** 开车命令 */
	public static final short CONTROL_DOOE = (short) 0x0101;
	/** 开车命令 返回 */
	public static final short CONTROL_DOOE_RESPONSE = (short) 0x0801;

	/** 还车命令 */
	public static final short RETURN_VEHICLE = (short) 0x0102;
	/** 还车命令 返回 */
	public static final short RETURN_VEHICLE_RESPONSE = (short) 0x0802;

	/** 查询终端信息 */
	public static final short QUERY_TERMINAL_INFO = (short) 0x0103;
	/** 查询终端信息 返回 */
	public static final short QUERY_TERMINAL_INFO_RESPONSE = (short) 0x0803;

	/** 查询车辆信息 */
	public static final short QUERY_VEHICLE_INFO = (short) 0x0104;
	/** 查询车辆信息 返回 */
	public static final short QUERY_VEHICLE_INFO_RESPONSE = (short) 0x0804;

    /** 删除车钥匙*/
    public  final static short DELETE_ID_MESSAGE             =0x0105;
    /** 删除车钥匙回应*/
    public  final static short DELETE_ID_MESSAGE_RESPONSE    =0x0805;

	/** 初始化  注册手机 */
	public static final short INIT_CMD = (short) 0x01A1;
	/** 初始化返回 */
	public static final short INIT_RESPONSE = (short) 0x08A1;

	/** 查询车辆版本 */
	public static final short USE_KEY = (short) 0x0106;
	/** 查询车辆版本返回 */
	public static final short USE_KEY_RESPONSE = (short) 0x0806;

	/** 重置完成 */
	public static final short RESET_TERMINAL = (short) 0x0107;
	/** 重置完成返回 */
	public static final short RESET_RESPONSE = (short) 0x0807;

	/** 获取车辆信息 */
	public static final short GET_VEHICLE_INFO = (short) 0x0108;
	/** 获取车辆信息返回 */
	public static final short GET_VEHICLE_INFO2 = (short) 0x0808;

	/* 标志位 */
	public static final byte MARK = 0x7e;
	/* 十六进制标志位 */
	public static final byte MARK_7E = 0x7e;
	/* 十进制标志位转义 */
	public static final byte[] MARK_7D_FALSE = { 0x7d, 0x01 };
	/* 十进制标志位转义 */
	public static final byte MARK_7D = 0x7d;
	/* 十进制标志位转义 */
	public static final byte[] MARK_7E_FALSE = { 0x7d, 0x02 };

	/** 加密 密钥 */
	public static final String SECRET_KEY = "11111";

	/** 密钥码 */
	public static final String SECRET_KEY_CODE = "1111111";

	/** 版本 */
	public static final int BLE_VERSION = 1;
	/**
	 * Mutable static field, null until assigned and shared process-wide like failNumber.
	 */
	public static String message;
}
