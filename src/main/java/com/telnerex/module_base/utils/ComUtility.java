/*
 * Static helpers for the base module. They convert arbitrary objects to strings and numbers with
 * fallback values, add and subtract doubles in decimal, guard against double clicks, and copy an
 * object's own fields into a map. The only mutable state is lastClickTime, which every isFastClick
 * caller shares.
 */
package com.telnerex.module_base.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 通用工具类
 */
public class ComUtility {

    //设置请求超时10秒钟
    public static final int TIME_OUT = 10 * 1000;
    public static final boolean isMonitor = false;

    /** True while the clause page address ("clauseUrl", saved from the server's list) is not yet known. */
    public static boolean isClauseUrlEmpty() {
        return TextUtils.isEmpty(ApiUtils.getClauseAddressByKey(AppUtils.getContext(), "clauseUrl"));
    }

    public static String objectToString(Object obj) {

        if (obj == null) {
            return "";
        } else {
            return obj.toString();
        }
    }

    /**
     * Null, the empty string and text that Integer.parseInt rejects, such as "1.5" or "abc", all
     * yield 0.
     */
    public static Integer objectToInteger(Object obj) {
        Integer value = 0;
        if (obj == null) {
            return value;
        } else {
            if (obj == "") {
                return 0;
            } else {
                try {
                    value = Integer.parseInt(obj.toString());
                } catch (Exception e) {
                    // 解析失败返回0
                }
                return value;
            }
        }

    }

    /**
     * Null or "" yields 0.0, but text that fails to parse yields null, so callers that unbox the
     * result must handle null.
     */
    public static Float objectToFloat(Object obj) {
        Float value = (float) 0.00;
        if (obj == null) {
            return value;
        } else {
            if (obj.equals("")) {
                return value;
            } else {
                try {
                    value = Float.parseFloat(obj.toString());
                    return value;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Same contract as objectToFloat: 0.0 for null or "", and null when parsing fails.
     */
    public static Double objectToDouble(Object obj) {
        Double value = 0.00;
        if (obj == null) {
            return value;
        } else {
            if (obj.equals("")) {
                return value;
            } else {
                try {
                    value = Double.parseDouble(obj.toString());
                    return value;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public static String getSystemDate(String formateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formateStr);
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * 提供（相对）精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        // Going through Double.toString keeps the short decimal form, so add(0.1, 0.2) returns 0.3
        // rather than 0.30000000000000004.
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
    public static double sub(double v1, double v2) {
        // Same decimal route as add, so sub(0.3, 0.1) returns 0.2 rather than 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * Time of the last accepted click, shared by all callers and all screens. It starts at 0, so
     * the first call is always accepted.
     */
    private static long lastClickTime;

    /**
     * 判断两次点击的间隔是否小于给定的毫秒数
     *
     * @param muti 允许的最小间隔（毫秒）
     * @return 间隔过短返回true
     */
    public synchronized static boolean isFastClick(int muti) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < muti) {
            return true;
        }

        // Only accepted clicks move the window. With muti 500 and taps at 0, 300 and 600 ms, the
        // 300 ms tap is rejected and the 600 ms tap is accepted, because it is measured from 0.
        lastClickTime = time;
        return false;
    }

    /*
     * 实体对象转成Map
     * @param obj 实体对象
     * @return
     */
    public static Map<String, Object> objectToMap(Object obj) {
        Map<String, Object> map = new HashMap<>();

        try {
            // obj must be non-null. Only fields declared on its runtime class are copied, static
            // ones included, and inherited fields are skipped.
            Class<?> clazz = obj.getClass();
            for (Field field : clazz.getDeclaredFields()) {
                field.setAccessible(true);
                String fieldName = field.getName();
                Object value = field.get(obj);
                map.put(fieldName, value);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return map;
    }

}
