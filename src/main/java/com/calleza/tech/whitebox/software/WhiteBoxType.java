package com.calleza.tech.whitebox.software;

/**
 * Kind of key file the white-box library generates.
 */
public enum WhiteBoxType {
    SMS4(0);

    private final int mode;

    WhiteBoxType(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
