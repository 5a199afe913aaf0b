package com.telnerex.mylibrary.net.mode;

/**
 * The server's answer envelope: code 0 is success (MAS services read code, MD services
 * storeCode), message and the payload in data.
 */
public class HttpResult<T> {
    private int code;
    private Integer storeCode;
    private int status;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    /**
     * An answer without storeCode (a MAS-style server) gives its code.
     */
    public Integer getStoreCode() {
        return storeCode != null ? storeCode : code;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /** code 0 */
    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", storeCode=" + storeCode + ", status=" + status
                + ", message='" + message + "', data=" + data + '}';
    }
}
