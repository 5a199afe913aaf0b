package com.telnerex.dalrebex.order.ble;

import com.telnerex.dalrebex.order.ble.dalrebexBle.callback.ControlCallback;

/**
 * The car-control callback that the view models hand to DalrebexBleControlManager (unlock, lock):
 * each screen overrides the outcomes of ControlCallback it shows.
 */
public abstract class DalrebexControlCallback implements ControlCallback {
}
