package com.telnerex.mylibrary.net.exception;

/**
 * A failed call: the server's non-zero code and message, or one of the codes below for a failure
 * on the way (RxSubscribe hands both to _onError).
 */
public class ApiException extends RuntimeException {
    /** the answer could not be read */
    public static final int PARSE_ERROR = 1001;
    /** no connection to the server */
    public static final int NETWORK_ERROR = 1002;
    /** the server did not answer in time */
    public static final int TIMEOUT_ERROR = 1003;
    /** an answer without data where data was expected */
    public static final int EMPTY_DATA = 1004;
    /** anything else */
    public static final int UNKNOWN = 1000;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
