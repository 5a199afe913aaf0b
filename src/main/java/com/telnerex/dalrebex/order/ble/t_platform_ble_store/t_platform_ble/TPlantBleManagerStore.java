/*
 * Checks that a car-info response has Bluetooth info with a non-empty virtual key, then asks
 * QuatefenBleUtils to unlock (operation 1) or lock (operation 2) the door with that key and the
 * current network state. Listener results go to the caller's TPlantControlStoreCallback with a
 * fixed title and an empty message. When the response, its Bluetooth info or the key is missing,
 * no Bluetooth call is made and the callback gets a failure with error code 0 at once.
 */
package com.telnerex.dalrebex.order.ble.t_platform_ble_store.t_platform_ble;

import android.content.Context;

import com.telnerex.dalrebex.order.utils.NetworkUtil;
import com.telnerex.lib_ble.BleControlListener;
import com.telnerex.lib_ble.QuatefenBleUtils;
import com.telnerex.module_base.entity.GetCarInfoRes;

public class TPlantBleManagerStore {



    /**
     * Outcomes come back only through the callback: library results whenever the listener fires,
     * and input-check failures before this returns.
     */
    public static void controlTBle(Context mContext , final int operationType, GetCarInfoRes res, final TPlantControlStoreCallback tPlantControlCallback){

        if (res != null
                && res.getBlueToothInfo() != null){
            String virtualKey= res.getBlueToothInfo().getVirtualKey();
            if (null != virtualKey && !virtualKey.isEmpty()) {

                Boolean isNetwork = NetworkUtil.isConnected(mContext);
                if (operationType == 1){
                    //开门
                    QuatefenBleUtils.unlockDoorByQuatefen(virtualKey, isNetwork, new BleControlListener() {
                        @Override
                        public void onScanConnectSendSuccess(int function, int connectionStage) {
                            tPlantControlCallback.controlSuccess(operationType,"开门成功","");
                        }

                        @Override
                        public void onScanConnectSendError(int function, int errorCode) {
                            // The library's errorCode is passed on as is, so it stays distinct
                            // from the 0 reported by the local checks.
                            tPlantControlCallback.controlFail(operationType,"开门失败","",errorCode);
                        }
                    });

                }
                else if (operationType == 2){
                    //关门
                    QuatefenBleUtils.lockDoorByQuatefen(virtualKey, isNetwork, new BleControlListener() {
                        @Override
                        public void onScanConnectSendSuccess(int function, int connectionStage) {
                            tPlantControlCallback.controlSuccess(operationType,"关门成功","");
                        }

                        @Override
                        public void onScanConnectSendError(int function, int errorCode) {
                            tPlantControlCallback.controlFail(operationType,"关门失败","",errorCode);
                        }
                    });
                }

            }else {
                // A null or empty key ends here. Operation 1 gets the open-failure title, and any
                // other value gets the close-failure title.
                if (operationType == 1){//"开门失败"
                    tPlantControlCallback.controlFail(operationType,"开门失败","",0);
                }else {//"关门失败"
                    tPlantControlCallback.controlFail(operationType,"关门失败","",0);
                }
            }
        }else {
            // Same mapping for a null response or missing Bluetooth info.
            if (operationType == 1){//"开门失败"
                tPlantControlCallback.controlFail(operationType,"开门失败","",0);
            }else {//"关门失败"
                tPlantControlCallback.controlFail(operationType,"关门失败","",0);
            }
        }


    }
}
