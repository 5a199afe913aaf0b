package com.renrirex.carsharing.ble.ui;

/**
 * The door-state values and the request codes are separate sets that reuse numbers.
 * OPEN_DOOR_STATE and OPEN_DOOR are both 1, so the meaning depends on which argument carries the
 * value.
 */
public interface BleControlCarCallBack {
    int CLOSE_DOOR_STATE = 0;
    int OPEN_DOOR_STATE = 1;
    int OPEN_DOOR = 1;
    int CLOSE_DOOR = 2;
    int RETURN_CAR = 3;
    int CONNECT_EXCEPTION= 4;

    void scanDevice(int requestCode, int requestTag);

    /**
     * @param requestCode
     *            when successful return action tag
     * @param taskDescription
     *            return task description
     * @param address
     *            return device address
     * @param rendrobotId
     *            return rendrobotId
     * @param resultTag
     *            return result tag
     */
    void succeed(int requestCode, String taskDescription, String address,
                 int rendrobotId, int resultTag);

    /**
     * @param requestCode
     *            when failed return action tag
     * @param errorMessage
     *            return error message
     * @param address
     *            return device address
     * @param rendrobotId
     *            return rendrobotId
     * @param resultTag
     *            return result tag
     */
    void failed(int requestCode, String errorMessage, String address,
                int rendrobotId, int resultTag);


}
