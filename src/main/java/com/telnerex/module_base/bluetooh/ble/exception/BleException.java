/*
 * Carries the outcome of a failed BLE operation as an immutable pair of an int code and a text
 * description, both fixed at construction. The six ERROR_CODE constants are distinct values from 1
 * to 6, so a caller can tell failures apart by comparing getCode() with them.
 */
package com.telnerex.module_base.bluetooh.ble.exception;

/**
 * Why a BLE operation failed: a code and a description.
 */
public class BleException {
    public static final int ERROR_CODE_TIMEOUT = 1;
    public static final int ERROR_CODE_CONNECT = 2;
    public static final int ERROR_CODE_GATT = 3;
    public static final int ERROR_CODE_OTHER = 4;
    public static final int ERROR_CODE_NOT_FOUND_DEVICE = 5;
    public static final int ERROR_CODE_BLUETOOTH_NOT_ENABLE = 6;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "' }";
    }
}
