/*
 * Converts a liveness-check action list to a single space-separated string and back again, so that
 * the list can be stored as one string.
 */
package com.telnerex.module_order;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LFCommonUtils {


    /**
     * 获取动作序列
     *
     * @param actionList
     * @return
     */
    public static String getActionSequence(List<String> actionList) {
        // Each action gets a space after it, so ["a", "b"] becomes "a b " with a trailing space; a
        // null list gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (actionList != null) {
            for (String action : actionList) {
                stringBuilder.append(action).append(" ");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取活体检测动作集合
     *
     * @param behaviorSequence
     * @return
     */
    public static List<String> getActionList(String behaviorSequence) {
        List<String> sequenceList = new ArrayList<>();
        // Null or empty input gives an empty list; splitting "a b " gives [a, b] because
        // String.split drops trailing empty strings, so this reverses getActionSequence.
        if (!TextUtils.isEmpty(behaviorSequence)) {
            sequenceList.addAll(Arrays.asList(behaviorSequence.split(" ")));
        }
        return sequenceList;
    }

}
