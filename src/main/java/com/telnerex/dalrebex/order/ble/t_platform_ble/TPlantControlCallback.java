/*
 * Receives door-control outcomes: success or failure, each with its operation type, title and
 * message.
 */
package com.telnerex.dalrebex.order.ble.t_platform_ble;

public interface TPlantControlCallback {

    void controlSuccess(int type,String title,String msg);

    void controlFail(int type,String title,String msg,int errorCode);

    void controlException(String msg);
}
