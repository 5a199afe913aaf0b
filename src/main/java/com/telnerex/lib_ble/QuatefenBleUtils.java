/*
 * Static entry points that turn a virtual key JSON string into a BleRequest and delegate to
 * whichever IBleControl BleControlManager returns. Each command parses a fresh request, and a
 * parse failure is reported as (-1, -1) directly on the caller's thread without reaching the
 * backend. For unlock, lock and find the caller's isDefault is inverted before delegation.
 * returnCar copies the caller's state into the request's condition.
 */
package com.telnerex.lib_ble;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * kostal蓝牙钥匙控车工具类
 */

public class QuatefenBleUtils {


    /**
     * 初始化
     */
    public static void initQuatefenBleControl(Context context) {
        // setBleControl only takes effect if no control was set before, and getBleControl returns
        // its cached instance if one exists. init may therefore run on an earlier instance rather
        // than on the one created here.
        BleControlManager.setBleControl(new QuatefenBleControl2());
        BleControlManager.getBleControl().init(context);
    }


    public static String getPhoneUUID() {
        // If initQuatefenBleControl has not run, getBleControl creates an uninitialized
        // QuatefenBleControl2, whose getPhoneUUID returns an empty string.
        return BleControlManager.getBleControl().getPhoneUUID();
    }

    /**
     * 是否输出调试信息
     */
    public static void setDebug(boolean isDebug) {
        // Called before init, this only stores the flag, and init then turns SDK logging off. Call
        // it after initQuatefenBleControl.
        BleControlManager.getBleControl().setDebug(isDebug);
    }


    /**
     * kostal开锁
     *
     * @param virtualKey         虚拟钥匙
     * @param isDefault          true 默认模式(controlLocking）
     * @param bleControlListener 控车接口实现
     */
    public static void unlockDoorByQuatefen(String virtualKey, Boolean isDefault, BleControlListener bleControlListener) {
        BleRequest bleRequest = parseQuatefenVirtualKey(virtualKey);
        // Parse failures report (-1, -1) synchronously on the caller's thread, not posted to the
        // main thread as QuatefenBleControl2 does.
        if (bleRequest == null) {
            if (bleControlListener != null) {
                bleControlListener.onScanConnectSendError(-1, -1);
            }
            return;
        }
        // isDefault must be non-null, because !isDefault unboxes it. A true from the caller
        // reaches the backend as false.
        BleControlManager.getBleControl().unlockDoor(bleRequest, !isDefault, bleControlListener);
    }


    /**
     * kostal关锁
     *
     * @param virtualKey     虚拟钥匙
     * @param isDefault  是否默认模式 true 默认模式(controlLocking） false 临时模式(controlLockingItem)
     */
    public static void lockDoorByQuatefen(String virtualKey, Boolean isDefault, BleControlListener bleControlListener) {
        BleRequest bleRequest = parseQuatefenVirtualKey(virtualKey);
        if (bleRequest == null) {
            if (bleControlListener != null) {
                bleControlListener.onScanConnectSendError(-1, -1);
            }
            return;
        }
        // Same inversion and null rule as unlockDoorByQuatefen.
        BleControlManager.getBleControl().lockDoor(bleRequest, !isDefault, bleControlListener);
    }

    /**
     * kostal还车
     * 1车辆处于静止状态
     * 2车辆处于正常上锁状态
     * 3车辆下电
     * 4车辆正常工作状态，可控车
     */
    public static void returnCarByQuatefen(String virtualKey, int state, BleControlListener bleControlListener) {
        BleRequest bleRequest = parseQuatefenVirtualKey(virtualKey);
        if (bleRequest == null) {
            if (bleControlListener != null) {
                bleControlListener.onScanConnectSendError(-1, -1);
            }
            return;
        }
        // condition is set only after parsing, because parseQuatefenVirtualKey builds a fresh
        // request each time.
        bleRequest.setCondition(state);
        BleControlManager.getBleControl().returnCar(bleRequest, bleControlListener);
    }


    /**
     * kostal找车
     * @param virtualKey   虚拟钥匙（json string）
     * @param isDefault  是否默认模式 true 默认模式(controlLocking） false 临时模式(controlLockingItem)
     */
    public static void findCarByQuatefen(String virtualKey, Boolean isDefault, BleControlListener bleControlListener) {
        BleRequest bleRequest = parseQuatefenVirtualKey(virtualKey);
        if (bleRequest == null) {
            if (bleControlListener != null) {
                bleControlListener.onScanConnectSendError(-1, -1);
            }
            return;
        }
        // Same inversion and null rule as unlockDoorByQuatefen.
        BleControlManager.getBleControl().findCar(bleRequest, !isDefault, bleControlListener);
    }

    /**
     * quatefen 主动断开连接
     */
    public static void disConnectQuatefen() {
        Log.e("------tset", "aaaaaaaaaaaaaa");
        BleControlManager.getBleControl().disConnect();
    }

    /**
     * 清除kostal数据
     */
    public static void clearQuatefenBleControl() {
        BleControlManager.getBleControl().clear();
    }


    /**
     * Returns null for null or empty input, or when JSONObject throws JSONException. A missing key
     * leaves its field null, and no field is required. For example, "{}" yields a request with
     * every string field null.
     */
    private static BleRequest parseQuatefenVirtualKey(String virtualKey) {
        if(virtualKey == null || virtualKey.isEmpty()) return null;
        try {
            BleRequest bleRequest = new BleRequest();
            JSONObject json = new JSONObject(virtualKey);
            if(json.has("vkno"))
                bleRequest.setVkno(json.getString("vkno"));
            if(json.has("vin"))
                bleRequest.setAddVin(json.getString("vin"));
            if(json.has("idpuserid"))
                bleRequest.setIdpuserid(json.getString("idpuserid"));
            if(json.has("csk"))
                bleRequest.setCsk(json.getString("csk"));
            if(json.has("keyTime"))
                bleRequest.setKeyTime(json.getString("keyTime"));
            if(json.has("vkkey"))
                bleRequest.setVkkey(json.getString("vkkey"));
            if(json.has("sha256"))
                bleRequest.setSha256(json.getString("sha256"));
            if(json.has("startTime"))
                bleRequest.setStartTime(json.getString("startTime"));
            if(json.has("endTime"))
                bleRequest.setEndTime(json.getString("endTime"));
            // The shortened vin is derived from the raw one. If the JSON has no "vin" key, both
            // stay null.
            String vin = bleRequest.getAddVin();
            bleRequest.setVin(formatQuatefenVin(vin));
            return bleRequest;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String formatQuatefenVin(String vin) {
        // A vin shorter than 6 characters is returned unchanged, so "AB12" stays "AB12".
        if(vin == null || vin.length() < 6){
            return vin;
        }
        // Keeps the last 6 characters after a fixed prefix. For example, "ABCDEFGH123456" has
        // length 14, so substring(8, 14) gives "123456" and the result is "SGM 123456".
        return "SGM " + vin.substring(vin.length() - 6, vin.length());
    }
}
