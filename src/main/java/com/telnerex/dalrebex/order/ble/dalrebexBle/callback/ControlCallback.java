package com.telnerex.dalrebex.order.ble.dalrebexBle.callback;

/**
 * 封装的控车callback
 */
public interface ControlCallback {

    /**
     * @param operationType 1，开门，2，关门  3，还车、初始化、重启
     * @param operationName 操作名称（如“开门成功”、“关门成功”、“还车成功”）
     * @param operationTime 操作时间（yyyyMMddHHmmss字符串，初始化、重启时为空）
     */
    public void controlSuccess(int operationType, String operationName, String operationTime);

    /**
     * @param operationType     1，开门，2，关门  3，还车、初始化、重启
     * @param failureCustomMsg  操作名称+”失败（如“开门失败”、“关门失败”、“还车失败”）
     * @param failureCustomTime 设备返回的操作时间（初始化、重启时为空）
     * @param failureCode       设备返回的错误码
     */
    public void controlFail(int operationType, String failureCustomMsg, String failureCustomTime, int failureCode);

    /**
     * 控车过程发生异常（如未扫描到设备、连接设备失败）
     * @param failureCustomMsg 异常描述
     */
    public void controlException(String failureCustomMsg);
}
