/*
 * Reads and writes simple values in one private SharedPreferences file shared by all callers in
 * the app. Each put opens a fresh editor and commits it with apply, so the next get sees the value
 * at once while the disk write happens in the background. Each get returns the given default when
 * the key is absent.
 */
package com.obnonex.report;

import android.content.Context;
import android.content.SharedPreferences;

class SCGAgentSP {
  private static final String GREPORT_SP = "__GREPORT_config";

  public static SharedPreferences getGAgentSP(Context context) {
    return context.getSharedPreferences(GREPORT_SP,
        Context.MODE_PRIVATE);
  }

  public static SharedPreferences.Editor getEditor(Context context) {
    return getGAgentSP(context).edit();
  }

  public static void putString(Context context, String key, String value) {
    SharedPreferences.Editor editor = getEditor(context);

    editor.putString(key, value);
    editor.apply();
  }

  public static String getString(Context context, String key, String defValue) {
    return getGAgentSP(context).getString(key, defValue);
  }

  public static void putLong(Context context, String key, long value) {
    SharedPreferences.Editor editor = getEditor(context);

    editor.putLong(key, value);
    editor.apply();
  }

  public static long getLong(Context context, String key, long defValue) {
    return getGAgentSP(context).getLong(key, defValue);
  }

  public static void putInt(Context context, String key, int value) {
    SharedPreferences.Editor editor = getEditor(context);

    editor.putInt(key, value);
    editor.apply();
  }

  /**
   * Reading a key stored with another type, such as getInt on a key saved by putLong, makes
   * SharedPreferences throw ClassCastException.
   */
  public static int getInt(Context context, String key, int defValue) {
    return getGAgentSP(context).getInt(key, defValue);
  }

  public static void putBoolean(Context context, String key, boolean value) {
    SharedPreferences.Editor editor = getEditor(context);

    editor.putBoolean(key, value);
    editor.apply();
  }

  public static boolean getBoolean(Context context, String key, boolean defValue) {
    return getGAgentSP(context).getBoolean(key, defValue);
  }

}
