package com.calleza.tech.whitebox.software;

/**
 * Padding passed to the white-box library.
 */
public enum Padding {
    NO_PADDING(0),
    PKCS7_PADDING(1);

    private final int mode;

    Padding(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
