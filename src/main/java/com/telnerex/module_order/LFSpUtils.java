/*
 * Persists liveness-check settings in one private SharedPreferences file named by LF_SP_LIVENESS,
 * with one key per setting. Each public getter or saver first gets that file from the Context,
 * then passes it to the generic getBoolean, saveBoolean, getString or saveString helpers. A null
 * Context yields a null preferences object; the helpers treat that as absent, so reads return the
 * supplied default and writes are skipped without error. Writes use commit, so they have finished
 * by the time the method returns.
 */
package com.telnerex.module_order;

import android.content.Context;
import android.content.SharedPreferences;

public class LFSpUtils {

    /**
     * Name of the one preferences file that holds every setting below; renaming it would make
     * values already saved unreachable.
     */
    public static final String LF_SP_LIVENESS = "lf_sp_liveness";

    // 活体检测提示音开关
    public static final String LF_MUSIC_TIP_SWITCH = "lf_music_tips_switch";

    // 检测难度
    public static final String LF_DETECT_COMPLEXITY = "lf_detect_complexity";

    // 输出类型
    public static final String LF_OUTPUT_TYPE = "lf_output_type";

    // 动作序列
    public static final String LF_ACTION_SEQUENCE = "lf_action_sequence";

    // 摄像头方向
    public static final String LF_USE_BACK_CAMERA = "lf_use_back_camera";

    // 动作随机开关
    public static final String LF_USE_RANDOM_SEQUENCE = "lf_use_random_sequence";

    /**
     * 获取活体检测 开关状态
     *
     * @param context
     * @return
     */
    public static boolean getMusicTipSwitch(Context context) {
        // Runs the same null check that getSharedPreferences uses; the default is true, so the tip
        // sound counts as on until false is saved.
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        return getBoolean(sharedPreferences, LF_MUSIC_TIP_SWITCH, true);
    }

    /**
     * 保存活体检测 开关状态
     *
     * @param context
     * @param isEnable
     */
    public static void saveMusicTipSwitch(Context context, boolean isEnable) {
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        saveBoolean(sharedPreferences, LF_MUSIC_TIP_SWITCH, isEnable);
    }

    /**
     * 获取是否使用后置摄像头
     *
     * @param context
     * @return
     */
    public static boolean getUseBackCamera(Context context) {
        // The default is true, so the back camera is used until false is saved.
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        return getBoolean(sharedPreferences, LF_USE_BACK_CAMERA, true);
    }

    /**
     * 保存是否使用后置摄像头
     *
     * @param context
     * @param isEnable
     */
    public static void saveUseBackCamera(Context context, boolean isEnable) {
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        saveBoolean(sharedPreferences, LF_USE_BACK_CAMERA, isEnable);
    }

    public static void saveUseRandomSequence(Context context, boolean isEnable) {
        // A null Context makes this a no-op, because saveBoolean skips a null preferences object.
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveBoolean(sharedPreferences, LF_USE_RANDOM_SEQUENCE, isEnable);
    }

    public static boolean getUseRandomSequence(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // The default is false, so the action order stays fixed until true is saved.
        return getBoolean(sharedPreferences, LF_USE_RANDOM_SEQUENCE, false);
    }

    /**
     * 保存输出类型
     *
     * @param context
     * @param outputType
     */
    public static void saveOutputType(Context context, String outputType) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveString(sharedPreferences, LF_OUTPUT_TYPE, outputType);
    }

    /**
     * 获取输出类型
     *
     * @param context
     * @param outputType
     * @return
     */
    public static String getOutputType(Context context, String outputType) {
        // The outputType argument is only the fallback, returned when nothing is saved under
        // LF_OUTPUT_TYPE or when the Context is null.
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return getString(sharedPreferences, LF_OUTPUT_TYPE, outputType);
    }

    /**
     * 保存动作序列
     *
     * @param context
     * @param actionSequence
     */
    public static void saveActionSequence(Context context, String actionSequence) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveString(sharedPreferences, LF_ACTION_SEQUENCE, actionSequence);
    }

    /**
     * 获取动作序列
     *
     * @param context
     * @return
     */
    public static String getActionSequence(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Falls back to an empty string, which LFCommonUtils.getActionList turns into an empty
        // list.
        return getString(sharedPreferences, LF_ACTION_SEQUENCE, "");
    }

    /**
     * 保存难度等级
     *
     * @param context
     * @param complexity
     */
    public static void saveComplexity(Context context, String complexity) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        saveString(sharedPreferences, LF_DETECT_COMPLEXITY, complexity);
    }

    /**
     * 获取难度等级
     *
     * @param context
     * @param complexity
     * @return
     */
    public static String getComplexity(Context context, String complexity) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // The complexity argument is only the fallback, returned when nothing is saved or when the
        // Context is null.
        return getString(sharedPreferences, LF_DETECT_COMPLEXITY, complexity);
    }

    /**
     * Returns null for a null Context; callers pass that result straight to the helpers, which are
     * built to accept null.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = null;
        if (context != null) {
            sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * 保存boolean
     *
     * @param sharedPreferences
     * @param key
     * @param b
     */
    public static void saveBoolean(SharedPreferences sharedPreferences, String key, boolean b) {
        if (sharedPreferences != null) {
            // commit writes synchronously on the calling thread, unlike apply; the boolean it
            // returns to report success is ignored here.
            sharedPreferences.edit().putBoolean(key, b).commit();
        }
    }

    /**
     * 获取boolean值
     *
     * @param sharedPreferences
     * @param key
     * @return
     */
    public static boolean getBoolean(SharedPreferences sharedPreferences, String key, boolean defaultValue) {
        // Starting from the default means that both a null preferences object and a missing key
        // return defaultValue.
        boolean isChecked = defaultValue;
        if (sharedPreferences != null) {
            isChecked = sharedPreferences.getBoolean(key, defaultValue);
        }
        return isChecked;
    }

    /**
     * 保存字符串
     *
     * @param sharedPreferences
     * @param key
     * @param string
     */
    public static void saveString(SharedPreferences sharedPreferences, String key, String string) {
        if (sharedPreferences != null) {
            // In SharedPreferences, putting a null string removes the key, so a later getString
            // returns the caller's default.
            sharedPreferences.edit().putString(key, string).commit();
        }
    }

    /**
     * 获取已保存字符串
     *
     * @param sharedPreferences
     * @param key
     * @return
     */
    public static String getString(SharedPreferences sharedPreferences, String key, String defaultString) {
        // A null preferences object or a missing key both return defaultString unchanged.
        String string = defaultString;
        if (sharedPreferences != null) {
            string = sharedPreferences.getString(key, defaultString);
        }
        return string;
    }
}
