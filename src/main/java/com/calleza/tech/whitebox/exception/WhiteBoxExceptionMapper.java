package com.calleza.tech.whitebox.exception;

/**
 * Turns a status returned by the white-box library into an exception. Every numeric status other
 * than "0" is an error; anything else (null, empty, "0", not a number) maps to null.
 */
public class WhiteBoxExceptionMapper {
    private static final WhiteBoxExceptionMapper INSTANCE = new WhiteBoxExceptionMapper();

    public static WhiteBoxExceptionMapper getInstance() {
        return INSTANCE;
    }

    public WhiteBoxException map(String code) {
        if (code == null) {
            return null;
        }
        String c = code.trim();
        if (c.isEmpty() || c.equals("0")) {
            return null;
        }
        try {
            Integer.parseInt(c);
        } catch (NumberFormatException e) {
            return null;
        }
        if (c.equals("6003")) {
            return new WhiteBoxException(c, "白盒密钥文件不存在");
        }
        return new WhiteBoxException(c, "白盒运算失败，错误码 " + c);
    }
}
