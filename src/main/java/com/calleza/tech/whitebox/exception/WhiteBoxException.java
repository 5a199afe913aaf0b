package com.calleza.tech.whitebox.exception;

/**
 * A non-zero status from the white-box library, with the status code as text.
 */
public class WhiteBoxException extends Exception {
    private final String code;

    public WhiteBoxException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
