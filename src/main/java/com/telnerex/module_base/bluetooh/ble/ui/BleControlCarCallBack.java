/*
 * Listener contract for BLE car control, with the door-state values and operation type codes that
 * its callbacks pass.
 */
package com.telnerex.module_base.bluetooh.ble.ui;

public interface BleControlCarCallBack {
	/** 开门操作类型描述 */
	static final int OPEN_DOOR_STATE = 1;
	/** 关门操作类型描述 */
	static final int CLOSE_DOOR_STATE = 0;

	//开还车操作类型
	static final int CLOSE_DOOR = 2;
	
	/**
	 * Operation codes are a separate set from the door states: OPEN_DOOR equals OPEN_DOOR_STATE,
	 * but CLOSE_DOOR is 2 while CLOSE_DOOR_STATE is 0.
	 */
	static final int OPEN_DOOR = 1;
	//还车门
	static final int RETURN_CAR = 3;
	//连接异常
	static final int CONNECT_EXCEPTION = 4;
	//获取车状态
	static final int GET_CAR_INFO = 5;
	
	static final int RETURN_CAR_ALL = 6;

	void operationCar();
	void scanDevice(int flag,int num);
	void succeed(int operationType,String timestamp,String cardID,int errorCode,int phoneBle);
	void failed(int operationType, String cardID, String causeFailure, int result,int errorCode, int phoneBle);
}
