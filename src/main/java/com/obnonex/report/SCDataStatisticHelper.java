/*
 * Checks whether the condition values collected for one track are complete and, when asked,
 * strictly increasing.
 */
package com.obnonex.report;

import java.util.List;

/**
 * Des: Helper工具类
 */
public class SCDataStatisticHelper {

    private SCDataStatisticHelper() {
    }

    /**
     * True only when the list has exactly checkConditionValue entries and, if isOrder, each entry
     * is larger than the one before; [1,2,3] with 3 passes, while [1,3,3] fails the order check.
     */
    public static boolean checkIfCondSatisfy(List<Integer> list, int checkConditionValue, boolean
            isOrder) {
        if (isOrder) {
            boolean condition = !list.isEmpty()
                    && list.size() == checkConditionValue
                    && checkArrayIsSequential(list);
            return condition;
        }
        return !list.isEmpty() && list.size() == checkConditionValue;
    }

    /**
     * 判断数组是否递增
     *
     * @param list
     * @return
     */
    private static boolean checkArrayIsSequential(List<Integer> list) {
        // A one-element list skips the loop and counts as increasing.
        for (int i = 0; i < list.size() - 1; i++) {
            if (list.get(i + 1) <= list.get(i)) {
                return false;
            }
        }
        return true;
    }
}
