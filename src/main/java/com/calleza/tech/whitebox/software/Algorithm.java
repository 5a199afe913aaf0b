package com.calleza.tech.whitebox.software;

/**
 * SM4 block mode passed to the white-box library.
 */
public enum Algorithm {
    SM4_ECB(0),
    SM4_CBC(1);

    private final int mode;

    Algorithm(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
