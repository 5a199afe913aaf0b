/*
 * Reads and writes string values in five private SharedPreferences files (currentCityModel,
 * storecache, channelCache, poiInfo and cityValue), and each setter pairs with the getter that
 * opens the same file. Getters return "" for an absent key, except getCurrentCityModel, which
 * falls back to "1". setCurrentTabAllValue turns one tab's booking into Gson JSON under several
 * storecache keys in a single edit. cleanData empties only storecache.
 */
package com.telnerex.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telnerex.module_base.entity.StoreBaseTimeInfo;
import com.telnerex.module_base.entity.storerent.StoreTabCacheInfo;

public class ApiStoreCacheUtils {


     /**
     * 根据key和value更新存储到SharedPreferences中
     */
    public static void setSharedPreferencesValue(Context context, String key, int value) {
        // sp存储方式
        SharedPreferences preferences = context.getSharedPreferences("currentCityModel", Context.MODE_PRIVATE);
        // This int overload writes to currentCityModel, not to storecache like the String
        // overload, so getValue never sees it. Writing key "currentCityModel" with 2 stores "2",
        // which getCurrentCityModel then returns.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, String.valueOf(value));

        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after this call already sees the new value.
        editor.apply();
    }

    /**
     * 根据key和value更新存储到SharedPreferences中
     */
    public static void setSharedPreferencesValue(Context context, String key, String value) {
        // sp存储方式
        SharedPreferences preferences = context.getSharedPreferences("storecache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Read back by getValue and removed by cleanData.
        editor.putString(key, value);

        editor.apply();
    }

    public static void setSharedPreferencesRentValue(Context context, String key, String value) {
        // sp存储方式
        SharedPreferences preferences = context.getSharedPreferences("channelCache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Read back by getRentValue; cleanData leaves channelCache alone.
        editor.putString(key, value);

        editor.apply();
    }

    /**
     * 根据key和value更新存储到SharedPreferences中
     */
    public static void setSharedPreferencesPoiValue(Context context, String key, String value) {
        // sp存储方式
        SharedPreferences preferences = context.getSharedPreferences("poiInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);

        editor.apply();
    }

    /**
     * 根据key和value更新存储到SharedPreferences中
     */
    public static void setSharedPreferencesCityValue(Context context, String key, String value) {
        // sp存储方式
        SharedPreferences preferences = context.getSharedPreferences("cityValue", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);

        editor.apply();
    }

    /**
     * Writes the current tab's booking under the per-field "storecache" keys the store-rent screen
     * reads back: storeTime (times and the pick/return mode), pickShopInfo, returnShopInfo,
     * sendPoiInfo and takePoiInfo. A null part is written as "", which reads back as none.
     * Mode: dealer 0 (same store) or 2 (store to store); door 1 (one point) or 5 (two points).
     */
    public static void setCurrentTabAllValue(Context context, StoreTabCacheInfo cache) {
        Gson gson = new Gson();
        int model;
        String city;
        if (cache.getDistributionType()) {
            // Door mode gives 1 when there is no take point, or when takePoiInfo is the very
            // object held as sendPoiInfo (== compares references, not contents); otherwise it
            // gives 5. Send A with take null gives 1, and send A with a separate but equal take
            // object gives 5.
            model = cache.getTakePoiInfo() == null || cache.getTakePoiInfo() == cache.getSendPoiInfo() ? 1 : 5;
            // City comes from the send point in door mode and from the pick-up store in dealer
            // mode, and is null when that part is missing.
            city = cache.getSendPoiInfo() != null ? cache.getSendPoiInfo().getCityName() : null;
        } else {
            model = cache.getPickAndReturnStore() ? 0 : 2;
            city = cache.getPickShopInfo() != null ? cache.getPickShopInfo().getCityName() : null;
        }
        StoreBaseTimeInfo time = new StoreBaseTimeInfo(cache.getPickUpTime(), cache.getReturnTime(), false, false, model, city);
        SharedPreferences.Editor editor = context.getSharedPreferences("storecache", Context.MODE_PRIVATE).edit();
        editor.putString("storeTime", gson.toJson(time));
        // All five keys go through one editor and one apply, so a reader sees either none or all
        // of them from this write.
        editor.putString("pickShopInfo", cache.getPickShopInfo() == null ? "" : gson.toJson(cache.getPickShopInfo()));
        editor.putString("returnShopInfo", cache.getReturnShopInfo() == null ? "" : gson.toJson(cache.getReturnShopInfo()));
        editor.putString("sendPoiInfo", cache.getSendPoiInfo() == null ? "" : gson.toJson(cache.getSendPoiInfo()));
        editor.putString("takePoiInfo", cache.getTakePoiInfo() == null ? "" : gson.toJson(cache.getTakePoiInfo()));
        editor.apply();
    }

    /**
     * 根据key获取SharedPreferences中存的value
     */
    public static String getPoiValue(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("poiInfo", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * 根据key获取SharedPreferences中存的value
     */
    public static String getValue(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("storecache", Context.MODE_PRIVATE);
        // An absent key and a part that setCurrentTabAllValue stored as null both read as "", so
        // callers cannot tell them apart.
        return preferences.getString(key, "");
    }

    /**
     * 根据key获取SharedPreferences中存的value
     */
    public static String getRentValue(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("channelCache", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * 根据key获取SharedPreferences中存的value
     */
    public static String getCityValue(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("cityValue", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public static String getCurrentCityModel(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("currentCityModel", Context.MODE_PRIVATE);
        // The model is kept as a string because the int setter stores String.valueOf(value).
        String currentCityModel = preferences.getString("currentCityModel", "1");
        return currentCityModel;
    }

    /**
     * 清空SharedPreferences
     */
    public static void cleanData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("storecache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // commit() writes synchronously and blocks until the file is saved, unlike the apply() the
        // setters use; the other four files keep their values.
        editor.commit();
    }


}
