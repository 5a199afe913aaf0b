package com.telnerex.lib_ble;

public class BleControlManager {
    private static IBleControl bleControl = null;

    /**
     * 设置外部控车实现类（只在首次设置时生效）
     * @param control 控车实现类
     */
    public static void setBleControl(IBleControl control) {
        // Only the first non-null control is kept. It takes effect only if set before the first
        // getBleControl call, because that call caches its choice.
        if(externalBleControl == null && control != null) {
            externalBleControl = control;
        }
    }

    /**
     * 获取车控实现类
     * @return 已设置的外部实现类，未设置时为默认的KostalBleControl2
     */
    public static IBleControl getBleControl() {
        // Lazily picks the external control, or a new QuatefenBleControl2 if none is set. After
        // that, the cached instance is returned and setBleControl no longer changes it.
        if(bleControl == null) {
            synchronized (BleControlManager.class) {
                if(bleControl == null) {
                    if(externalBleControl != null) {
                        bleControl = externalBleControl;
                    } else {
                        bleControl = new QuatefenBleControl2();
                    }
                }
            }
        }
        return bleControl;
    }

    private static IBleControl externalBleControl;
}
