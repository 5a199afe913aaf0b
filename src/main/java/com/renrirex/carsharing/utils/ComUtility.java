/*
 * Static conversion and arithmetic helpers: object-to-string and object-to-number parsing with
 * fallbacks for null, empty or bad input, a formatted current date, decimal-exact addition and
 * subtraction of doubles, and a shared click-throttle check.
 */
package com.renrirex.carsharing.utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ComUtility {
    public static final int TIME_OUT = 10000;

    public static final boolean isMonitor = false;

    public static String objectToString(Object ob) {
        if (ob == null) {
            return "";
        }

        return ob.toString();
    }

    public static Integer objectToInteger(Object ob) {
        Integer result = null;
        if (ob == null) {
            return 0;
        } else {
            // This compares references, so only an empty string identical to the literal returns
            // here; any other empty string fails parsing below and also gives 0.
            if (ob == "") {
                return 0;
            } else {
                try {
                    result = Integer.parseInt(ob.toString());
                } catch (Exception e) {
                    result = 0;
                }
            }
        }
        return result;
    }

    public static Float objectToFloat(Object ob) {
        Float result = null;
        if (ob == null) {
            return 0f;
        } else {
            if (ob.equals("")) {
                return 0f;
            } else {
                try {
                    // On a parse failure result stays null, unlike objectToInteger, which returns
                    // 0; objectToDouble behaves the same way.
                    result = Float.parseFloat(ob.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    public static Double objectToDouble(Object ob) {
        Double result = null;
        if (ob == null) {
            return 0d;
        } else {
            if (ob.equals("")) {
                return 0d;
            } else {
                try {
                    result = Double.parseDouble(ob.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取系统当前时间
     */

    public static String getSystemDate(String type) {
        // type is a SimpleDateFormat pattern; for example, "yyyy-MM-dd HH:mm" gives the current
        // local time in that form.
        DateFormat date_format = new SimpleDateFormat(type);
        Date date = new Date();
        return date_format.format(date);
    }

    /**
     * 提供（相对）精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double add(double v1,double v2){
        // Going through Double.toString makes add(0.1, 0.2) return 0.3 rather than
        // 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }
    /**
     * 提供（相对）精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double sub(double v1,double v2){
        // Same approach: sub(0.3, 0.1) returns 0.2, not 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    private static long lastClickTime;
    /**
     * microSecond is compared with milliseconds from currentTimeMillis. lastClickTime is shared by
     * all callers and only moves on accepted clicks. With 500, clicks at 1000, 1300 and 1600 ms
     * return false, true and false; the first call always passes because lastClickTime starts at
     * 0.
     */
    public synchronized static boolean isFastClick(int microSecond) {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < microSecond) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

}
