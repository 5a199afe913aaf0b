/*
 * Turns app measurements into DataStatistics events handed to SCReportAgent.onEvent. The onReport
 * variants build a string map of id, version, description and optional extras. startTimeTrack and
 * endTimetrack measure elapsed time between two calls through a static start-time map.
 * conditionTrack collects integer condition values per track in a second static map until their
 * count reaches a target. Both maps are keyed by the caller's trackId, so unrelated flows must use
 * distinct ids, and an entry is removed once its track ends, which lets the same id start again.
 */
package com.obnonex.report;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Des: 用来上报统计数据
 */
public class SCDataStatisticsAgent {

    public static final int Condition1 = 1;
    public static final int Condition2 = 2;
    public static final int Condition3 = 3;
    public static final int Condition4 = 4;
    public static final int Condition5 = 5;

    private static final String TAG_DataStatistics = "DataStatistics";
    /**
     * Keys written into each event map; dataConsumeTime and dataExtra are set by separate onReport
     * variants, never both in one event.
     */
    private static final String DataId = "dataId";
    private static final String DataDesc = "dataDesc";
    private static final String DataVersion = "dataVersion";
    private static final String ProductId = "productId";
    private static final String DataConsumeTime = "dataConsumeTime";
    private static final String DataExtra = "dataExtra";
    private static final String TAG = "DataStatisticsAgent";

    /**
     * 存储当前的（开始）上报key的开始计时时间
     */
    private static ConcurrentHashMap<String, Object> trackTimeMap = new ConcurrentHashMap<>();

    /**
     * 存储当前的上报key（一般是指按钮相关）
     */
    private static ConcurrentHashMap<String, Object> trackConditionMap = new ConcurrentHashMap<>();

    private SCDataStatisticsAgent() {
    }

    /**
     * @param dataId          标识
     * @param dataVersion     数据地图版本号
     * @param dataDesc        数据描述
     * @param dataConsumeTime 响应时间
     * @param productId       产品名称
     * @功能描述 数据上报接口
     */
    public static void onReport(String dataId, String dataVersion,
                                String dataDesc, String dataConsumeTime, String productId) {
        // dataConsumeTime is stored even when null, as the four-argument overload passes it; only
        // productId is left out when null or blank.
        HashMap<String, String> map = new HashMap<>();
        map.put(DataId, dataId);
        map.put(DataDesc, dataDesc);
        map.put(DataVersion, dataVersion);
        map.put(DataConsumeTime, dataConsumeTime);
        if (!isEmpty(productId)) {
            map.put(ProductId, productId);
        }
        SCReportAgent.onEvent(TAG_DataStatistics, map);
    }


    /**
     * @param dataId          标识
     * @param dataVersion     数据地图版本号
     * @param dataDesc        数据描述
     * @param dataExtra       需要额外插入的数据
     * @param productId       产品名称
     * @功能描述 上报带有额外数据的上报事件
     */
    public static void onReportWithExtra(String dataId, String dataVersion,
                                         String dataDesc, String dataExtra, String productId) {
        HashMap<String, String> map = new HashMap<>();
        map.put(DataId, dataId);
        map.put(DataDesc, dataDesc);
        map.put(DataVersion, dataVersion);
        map.put(DataExtra, dataExtra);
        if (!isEmpty(productId)) {
            map.put(ProductId, productId);
        }
        SCReportAgent.onEvent(TAG_DataStatistics, map);
    }

    /**
     * Sends the event with a null consume time, so the map carries a dataConsumeTime key with no
     * value.
     */
    public static void onReport(String dataId, String dataVersion,
                                String dataDesc, String productId) {
        SCDataStatisticsAgent.onReport(dataId, dataVersion, dataDesc, null, productId);
    }

    private static String procEscape(String value) {
        if (!isEmpty(value) && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
            return value;
        }
        return "";
    }


    /**
     * 开启计时,与endTimetrack配对使用
     *
     * @param trackId  计时事件
     * @param isChange 是否可变更
     */
    public static void startTimeTrack(String trackId, boolean isChange) {
        if (isChange) {
            //可改变，开始数据的起始时间，均在其基础上开始计算
            trackTimeMap.put(trackId, System.currentTimeMillis());
        } else if (!trackTimeMap.containsKey(trackId)) {
            //不可改变，可判断是否有相同trackid已经存在，防止子页面跳转到主页面时，子页面的开始时间被覆盖掉，重新计时
            trackTimeMap.put(trackId, System.currentTimeMillis());
        }
    }

    /**
     * Defaults to resetting the start time on every call.
     */
    public static void startTimeTrack(String trackId) {
        startTimeTrack(trackId, true);
    }

    /**
     * 方便在某个按钮当中需要跨页面计算时长时使用，使用方法： startTimeTrack("MainActivity");
     * endTimetrack("MainActivity", "0.0.1", "asdf");
     *
     * @param trackId 注意key每次的唯一性,避免造成异常数据
     */
    public static void endTimetrack(String trackId, String dataVersion, String dataDesc) {
        // An end without a matching start, or a second end for the same id, finds no entry, logs
        // an error and sends nothing.
        if (!trackTimeMap.containsKey(trackId)) {
            Log.e(TAG, "Do you forget to start track?");
            return;
        }
        // The stored value is the boxed long from currentTimeMillis, so the cast holds for entries
        // put by startTimeTrack; a start at 1000 and an end at 3500 give 2500 ms.
        long stratTime = (Long) trackTimeMap.get(trackId);
        long endTime = System.currentTimeMillis();
        long trackTime = endTime - stratTime;
        // Removing the entry before reporting lets the same trackId be started fresh afterwards.
        trackTimeMap.remove(trackId);
        Log.i(TAG, "trackTime for trackId = " + trackId + ",TrackTime = " + trackTime);
        SCDataStatisticsAgent.onReport(trackId, dataVersion, dataDesc, trackTime + "");
    }

    /**
     * 按条件上报：每次调用记录一个条件值，条件值数目达到checkConditionSize时，
     * 若满足{@link SCDataStatisticHelper#checkIfCondSatisfy}中的判断则上报，之后移除对应的key
     *
     * @param trackId             在一段相近程序当中，需要唯一，避免造成不必要的数据异常
     * @param dataVersion         数据地图版本号
     * @param dataDesc            上报说明
     * @param checkConditionValue 判断条件的某个位置
     * @param checkConditionSize  判断条件的总长度
     * @param productId           产品名称
     * @param needOrder           是否需要验证条件值的递增顺序
     */
    public static void conditionTrack(String trackId, String dataVersion,
                                      String dataDesc, int checkConditionValue,
                                      int checkConditionSize, boolean needOrder, String productId) {
        if (trackConditionMap == null) {
            Log.e("TrackManager==", "trackConditionMap cannot be null");
            return;
        }
        // A trackId seen for the first time starts a new list; an existing list is mutated in
        // place and put back only while still incomplete.
        ArrayList<Integer> list = new ArrayList<>();
        if (trackConditionMap.containsKey(trackId)) {
            list = (ArrayList<Integer>) trackConditionMap.get(trackId);
        }
        list.add(checkConditionValue);
        // checkConditionSize becomes the helper's target count. With size 3 and needOrder true,
        // values 1, 2, 3 report on the third call, while 1, 3, 2 reach three entries, fail the
        // order check and are dropped without a report.
        boolean isSatisfy = SCDataStatisticHelper.checkIfCondSatisfy(list, checkConditionSize, needOrder);
        if (isSatisfy) {
            onReport(trackId, dataVersion, dataDesc, productId);
            trackConditionMap.remove(trackId);
        } else if (list.size() == checkConditionSize) {
            trackConditionMap.remove(trackId);
        } else {
            trackConditionMap.put(trackId, list);
        }
    }

    public static void conditionTrack(String trackId, String dataVersion,
                                      String dataDesc, int checkConditionValue,
                                      int checkConditionSize, String productId) {
        conditionTrack(trackId, dataVersion, dataDesc,
                checkConditionValue, checkConditionSize, false, productId);
    }

    /**
     * Whitespace-only text counts as empty, so a productId of "  " is omitted.
     */
    private static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
