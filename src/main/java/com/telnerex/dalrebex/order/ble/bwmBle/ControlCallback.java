package com.telnerex.dalrebex.order.ble.bwmBle;

public interface ControlCallback {

	/**
	 * 车控成功的回调
	 * @param controlType 操作类型 1-车辆打开 2-车辆关闭 3-还车
	 * @param result 操作结果 1-成功 2-失败
	 * @param causeOfFailure 失败的原因 如果操作结果为失败,此项不为空
	 */
	public void controlSuccess(int controlType,String result, String causeOfFailure);

	/**
	 * 车控失败的回调
	 * @param controlType 操作类型 1-车辆打开 2-车辆关闭 3-还车
	 * @param errorCode 错误码
	 * @param errorMessage 错误消息
	 */
	public void controlFail(int controlType,String errorCode,String errorMessage,int cmdId);

	/**
	 * 车控异常的回调
	 * @param errorMessage 错误消息
	 */
	public void controlException(String errorMessage);
	
}
