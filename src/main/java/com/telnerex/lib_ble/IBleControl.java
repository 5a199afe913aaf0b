package com.telnerex.lib_ble;

import android.content.Context;

/**
 * Vehicle control backend. init must run before any command. Commands report through the listener
 * instead of returning a value, and QuatefenBleControl2 accepts a null listener. isDefault is passed
 * to the SDK as received, so any inversion happens in the caller.
 */
public interface IBleControl {
    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 设置是否输出日志
     */
    void setDebug(boolean debug);

    /**
     * 解锁
     * @param request 控车参数
     * @param isDefault 是否默认模式(连接优先或者连接指令，快速模式)
     * @param bleControlListener 控车结果监听
     */
    void unlockDoor(BleRequest request, boolean isDefault, BleControlListener bleControlListener);

    /**
     * 上锁
     * @param request 控车参数
     * @param isDefault 是否默认模式(连接优先或者连接指令，快速模式)
     * @param bleControlListener 控车结果监听
     */
    void lockDoor(BleRequest request, boolean isDefault, BleControlListener bleControlListener);

    /**
     * 还车
     * @param request 控车参数
     * @param bleControlListener 控车结果监听
     */
    void returnCar(BleRequest request, BleControlListener  bleControlListener);

    /**
     * 找车
     * @param request 控车参数
     * @param isDefault 是否默认模式(连接优先或者连接指令，快速模式)
     * @param bleControlListener 控车结果监听
     */
    void findCar(BleRequest request, boolean isDefault, BleControlListener bleControlListener);

    /**
     * 断开连接
     */
    void disConnect();

    /**
     * 清除订单数据
     */
    void clear();

    /**
     * kostal获取phoneUUId
     */
    String getPhoneUUID();

}
