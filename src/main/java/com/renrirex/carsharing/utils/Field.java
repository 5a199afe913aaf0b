package com.renrirex.carsharing.utils;

/**
 * Process-wide screen values: the scale of the screen against the 1080x1920 design (set at start
 * from the screen size), the design text sizes in pixels (multiplied by the scale where used), and
 * the flags the older screens set.
 */
public class Field {

    /** Design text sizes (px at 1080 wide). */
    public static final int size30 = 30;
    public static final int size34 = 34;
    public static final int size38 = 38;
    public static final int size44 = 44;
    public static final int size50 = 50;
    public static final int size54 = 54;
    public static final int size60 = 60;

    private static float scale;
    private static String orderLogin;
    private static String planOK;

    public static float getScale() {
        return scale;
    }

    public static void setScale(float scale) {
        Field.scale = scale;
    }

    public static String getOrderLogin() {
        return orderLogin;
    }

    public static void setOrderLogin(String orderLogin) {
        Field.orderLogin = orderLogin;
    }

    public static String getPlanOK() {
        return planOK;
    }

    public static void setPlanOK(String planOK) {
        Field.planOK = planOK;
    }
}
