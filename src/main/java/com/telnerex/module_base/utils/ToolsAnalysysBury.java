/*
 * Reports user actions in the app to two analytics SDKs, AnalysysAgent and SensorsDataAPI. Most
 * public methods copy their arguments, entity getters, map state or CommonConfig values into a
 * fresh HashMap. Each then sends that map under a fixed event name, to both SDKs in most methods
 * and to one SDK alone in a few. After sending, the method calls needFlush or needFlushSDA, which
 * upload queued events at once only while isNeedFlush is true. Shared static state links some
 * calls: setRegisterSuperProperty registers properties that later events carry,
 * setContinueRentInfo fills rentInfo before applyContinueRental(Context, long, int) sends it, and
 * resource and zoom feed branch_click. Exceptions thrown inside the event methods are caught and
 * printed, so a bad argument drops that one event instead of reaching the caller.
 */
package com.telnerex.module_base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.analysys.AnalysysAgent;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telnerex.module_base.CommonConfig;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.BookVehicleModel;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.telnerex.module_base.entity.DriveInfoFirst;
import com.telnerex.module_base.entity.DriverLicense;
import com.telnerex.module_base.entity.OrderInfo;
import com.telnerex.module_base.entity.RequestPackageInfo;
import com.telnerex.module_base.entity.SearchCurrentStoreContractRes;
import com.telnerex.module_base.entity.ShopInfo;
import com.telnerex.module_base.entity.Vehicle;
import com.telnerex.module_base.storebean.CalPackageRentAmount;
import com.telnerex.module_base.storebean.GetStoreOrderPrepaymentInfoRes;
import com.telnerex.mylibrary.util.BLUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static members and static state, so callers use it without creating an instance.
 */
public class ToolsAnalysysBury {
    /**
     * Value that branch_click writes under the resource key; the default is the map-click label.
     * It is public and static, so a caller that changes it changes the key for every later
     * branch_click until it is set again. The other methods take their resource value as an
     * argument instead.
     */
    public static String resource = "地图点击";

    /**
     * Gate for both flush helpers. While false, which is the default, events wait in each SDK's
     * own queue and are uploaded on that SDK's schedule. Once true, every method that ends in
     * needFlush or needFlushSDA forces an upload right after tracking.
     */
    public static boolean isNeedFlush;
    /**
     * Continue-rental properties shared between calls. setContinueRentInfo writes return_time,
     * order_id, car_no, car_model and expired_time, and applyContinueRental(Context, long, int)
     * adds enjoy_card_id and nums and sends the whole map. The map is never cleared. A key that a
     * later setContinueRentInfo call does not overwrite therefore keeps the value from an earlier
     * order, for example expired_time when the new minute count is not positive.
     */
    public static Map<String, Object> rentInfo = new HashMap<>();

    /**
     * Flushes both SDKs after an event that went to both. Analysys needs the Context, while
     * Sensors uses its shared instance. If the Analysys flush throws, the Sensors flush in the
     * same try block is skipped.
     */
    public static void needFlush(Context context) {
        try {
            if (isNeedFlush) {
                AnalysysAgent.flush(context);
                SensorsDataAPI.sharedInstance().flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sensors-only counterpart of needFlush, used by the methods that track to SensorsDataAPI
     * alone and have no Context to pass to Analysys.
     */
    public static void needFlushSDA() {
        try {
            if (isNeedFlush) {
                SensorsDataAPI.sharedInstance().flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers super properties on both SDKs, so later events carry location, version, branch and
     * booking context without each method adding them. Values are read once, at call time, from
     * MapUtil, AppInfoUtil, stored preferences and CommonConfig's static fields. Later changes to
     * those fields reach events only after this method runs again.
     */
    public static void setRegisterSuperProperty(Context context) {
        try {
            Map<String, Object> registerMap = new HashMap<>();
            // gps_city is added only when MapUtil reports a non-empty city. With no city, the key
            // is absent from this registration.
            if (!TextUtils.isEmpty(MapUtil.getCity()))
                registerMap.put("gps_city", MapUtil.getCity()); //定位城市城市
            // ab_test combines both version names only when the pre-release name converts to a
            // positive integer. A release name R with pre-release name 3 gives "R(beta:3)". Any
            // result that is not positive writes an empty string, so the key is always registered.
            if (ComUtility.objectToInteger(AppInfoUtil.getAppPreVersionName(context)) > 0) {
                registerMap.put("ab_test", AppInfoUtil.getAppReleaseVersionName(context) + "(beta:" + AppInfoUtil.getAppPreVersionName(context) + ")");//app版本
            } else {
                registerMap.put("ab_test", "");//app版本
            }
            // With no current location, the fixed coordinate pair in the else branch is registered
            // instead, so lon and lat are always present. This fallback differs from the 0.0 pair
            // that locate_gps uses.
            LatLng latLng = MapUtil.getCurrentLocation();
            if (latLng != null) {
                registerMap.put("lon", latLng.longitude);
                registerMap.put("lat", latLng.latitude);
            } else {
                registerMap.put("lon", 121.171636);
                registerMap.put("lat", 31.287944);
            }
            // operation_model records which of the two operating modes CommonConfig.isStoreModule
            // selects; true gets the store label and false the other label.
            if (CommonConfig.isStoreModule) {
                registerMap.put("operation_model", "门店");//门店
            } else {
                registerMap.put("operation_model", "大库");//大库
            }
            // platform, platform_front, channel_key and channel_name are all constants, so every
            // registration reports the same platform and channel.
            registerMap.put("platform", "Android");
            registerMap.put("platform_front", "Android");//平台
            registerMap.put("channel_key", "dalrebex_1");//渠道key
            registerMap.put("channel_name", "EVCARD安卓APP");//渠道名称
            // city_name is the selected city saved under the select_city key, read through
            // BLUtils.getStringValue with a fixed default city name when nothing is stored.
            registerMap.put("city_name", BLUtils.getStringValue(context, "select_city", "上海市"));//分站城市
            // These six values are copied from CommonConfig's statics as they stand at this
            // moment; a null field goes into the map as null.
            registerMap.put("branch_id", CommonConfig.branchId);
            registerMap.put("branch_type", CommonConfig.branchType);
            registerMap.put("branch_name", CommonConfig.branchName);
            registerMap.put("car_model", CommonConfig.carModel);
            registerMap.put("car_id", CommonConfig.carId);
            registerMap.put("pickup_time", CommonConfig.pickUpTime);
            registerMap.put("return_time", CommonConfig.returnTime);
            // The same HashMap goes to Analysys directly and to Sensors wrapped in a JSONObject,
            // so both SDKs receive the same key set.
            AnalysysAgent.registerSuperProperties(context, registerMap);
            SensorsDataAPI.sharedInstance().registerSuperProperties(new JSONObject(registerMap));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tracks btn_click with page and button names to both SDKs, then flushes if enabled. desc is
     * left out when null or empty, while page_name and btn_name are always put, even as null.
     */
    public static void btn_click(Context context, String page_name, String desc, String btn_name) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("page_name", page_name);
            if (!TextUtils.isEmpty(desc))
                map.put("desc", desc);
            map.put("btn_name", btn_name);
            // The two-SDK methods follow this order: track to Analysys, track the JSONObject copy
            // to Sensors, then needFlush. If the Analysys call throws, Sensors never receives the
            // event.
            AnalysysAgent.track(context, "btn_click", map);
            SensorsDataAPI.sharedInstance().track("btn_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** btn_click with the page address; an empty url is left out of the event. */
    public static void btn_click(Context context, String page_name, String desc, String btn_name, String url) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("page_name", page_name);
            if (!TextUtils.isEmpty(desc))
                map.put("desc", desc);
            map.put("btn_name", btn_name);
            if (!TextUtils.isEmpty(url))
                map.put("url", url);
            AnalysysAgent.track(context, "btn_click", map);
            SensorsDataAPI.sharedInstance().track("btn_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a page view through Analysys pageView. page_name is the page-name argument and, when
     * non-empty, also a property; desc is added only when non-empty. The pageView call is made
     * with page_name even when it is null or empty.
     */
    public static void pageView(Context context, String page_name, String desc) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(desc))
                map.put("desc", desc);
            if(!TextUtils.isEmpty(page_name)){
                map.put("page_name", page_name);
            }
            AnalysysAgent.pageView(context, page_name, map);

            Map<String, Object> SDA_map = new HashMap<>();
            if (!TextUtils.isEmpty(desc))
                SDA_map.put("$desc", desc);
            if(!TextUtils.isEmpty(page_name)){
                SDA_map.put("$page_name", page_name);
                SDA_map.put("$title", page_name);
                SDA_map.put("$url", page_name);
            }
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same Analysys page view as the three-argument pageView, with a non-empty url added under the
     * $url key of the Analysys properties.
     */
    public static void pageView(Context context, String page_name, String desc,String url) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(desc))
                map.put("desc", desc);
            if(!TextUtils.isEmpty(page_name)){
                map.put("page_name", page_name);
            }
            if(!TextUtils.isEmpty(url)){
                map.put("$url", url);
            }
            AnalysysAgent.pageView(context, page_name, map);

            Map<String, Object> SDA_map = new HashMap<>();
            if (!TextUtils.isEmpty(desc))
                SDA_map.put("$desc", desc);
            if(!TextUtils.isEmpty(page_name)){
                SDA_map.put("$page_name", page_name);
                SDA_map.put("$title", page_name);
            }
            if(!TextUtils.isEmpty(url)){
                SDA_map.put("$url", url);
            }

            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackViewScreen(Context context, String page_name, String desc, String url) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(desc))
                map.put("$desc", desc);
            if(!TextUtils.isEmpty(page_name)){
                map.put("$page_name", page_name);
                map.put("$title", page_name);
            }
            if(!TextUtils.isEmpty(url)){
                map.put("$url", url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sensors-only page view for callers without a Context. It tracks the pageview event with
     * page_name copied to title when non-empty, a fixed platform_front and desc when non-empty,
     * then flushes Sensors alone.
     */
    public static void pageview(String page_name, String desc) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            if(!TextUtils.isEmpty(page_name)) {
                map.put("page_name", page_name);
                map.put("title", page_name);
            }
            map.put("platform_front", "Android");
            if (!TextUtils.isEmpty(desc))
                map.put("desc", desc);
            SensorsDataAPI.sharedInstance().track("pageview", new JSONObject(map));
            needFlushSDA();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sensors-only element_click event. page_name and title are set only when page_name is
     * non-empty, but desc is always present, as an empty string when none is given. Element and
     * activity fields are put as passed, null included.
     */
    public static void element_click(String page_name, String element_type, String element_name, String desc, String activity_id, String activity_name) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            if(!TextUtils.isEmpty(page_name)) {
                map.put("page_name", page_name);
                map.put("title", page_name);
            }
            map.put("element_type", element_type);
            map.put("element_name", element_name);
            map.put("platform_front", "Android");
            if (!TextUtils.isEmpty(desc)) {
                map.put("desc", desc);
            }else{
                map.put("desc", "");
            }
            map.put("activity_id", activity_id);
            map.put("activity_name", activity_name);
            SensorsDataAPI.sharedInstance().track("element_click", new JSONObject(map));
            needFlushSDA();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sensors-only startup event. The two Boolean flags go under $-prefixed keys next to a fixed
     * platform_front; a null flag is put as null.
     */
    public static void startup(Boolean is_first_time, Boolean is_from_background) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("$is_first_time", is_first_time);
            map.put("platform_front", "Android");
            map.put("$is_from_background", is_from_background);
            SensorsDataAPI.sharedInstance().track("startup", new JSONObject(map));
            needFlushSDA();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sensors-only $end event carrying the caller's duration under $duration. The value is sent in
     * whatever unit the caller measured, with no conversion here.
     */
    public static void end(long duration) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("$duration", duration);
            SensorsDataAPI.sharedInstance().track("$end", new JSONObject(map));
            needFlushSDA();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Return-branch click with parking, fee and distance figures. Numbers are boxed as given (a
     * float fee and a double distance), and desc is added only when non-empty. It shares the
     * return_branch_click event name with the overload below, which sends a branch type instead of
     * the parking figures.
     */
    public static void return_branch_click(Context context, String source, String branchId, String branchName, String cityName,
                                           int availableParks, int totalParking, float returnVehFee, int otherService,
                                           String openTime, double anchorDistance, String desc) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("resource", source);
            map.put("return_branch_id", branchId);
            map.put("return_branch_name", branchName);
            map.put("city_name", cityName);
            map.put("available_parks", availableParks);
            map.put("total_parking", totalParking);
            map.put("return_veh_fee", returnVehFee);
            map.put("other_service", otherService);
            map.put("branch_open_time", openTime);
            map.put("anchor_distance", anchorDistance);
            if (!TextUtils.isEmpty(desc))
                map.put("desc", desc);
            AnalysysAgent.track(context, "return_branch_click", map);
            SensorsDataAPI.sharedInstance().track("return_branch_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shorter return_branch_click variant. It adds return_branch_type and drops the parking, fee,
     * service and distance keys. desc is always put, even when null or empty.
     */
    public static void return_branch_click(Context context, String source, String branchId, String branchType, String branchName,
                                           String cityName, String openTime, String desc) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("resource", source);
            map.put("return_branch_id", branchId);
            map.put("return_branch_type", branchType);
            map.put("return_branch_name", branchName);
            map.put("city_name", cityName);
            map.put("branch_open_time", openTime);
            map.put("desc", desc);
            AnalysysAgent.track(context, "return_branch_click", map);
            SensorsDataAPI.sharedInstance().track("return_branch_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigation started from a branch, with the navigation type passed as text. city_name is
     * always sent as an empty string here, and anchor_distance is the int passed in.
     */
    public static void branch_navigation(Context context, String navType, int anchorDistance, String source, String orderId,
                                         String rentType, String type, String branchId, String branchName) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("nav_type", navType);
            map.put("anchor_distance", anchorDistance);
            map.put("resource", source);
            map.put("order_id", orderId);
            map.put("rent_type", rentType);
            map.put("type", type);
            map.put("branch_id", branchId);
            map.put("branch_name", branchName);
            map.put("city_name", "");
            AnalysysAgent.track(context, "branch_navigation", map);
            SensorsDataAPI.sharedInstance().track("branch_navigation", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Store-module navigation on the same branch_navigation event name. navType 0 maps to the
     * pick-up navigation label, and any other value, such as 1 or -1, maps to the return label.
     * rent_type is fixed to the reserved daily-rental label, and the distance is sent as a float.
     */
    public static void branch_navigation_store(Context context, int navType, float anchorDistance, String source, String orderId,
                                               String branchId, String branchType, String branchName) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // 0 取车导航，其他为还车导航
            if (navType == 0) {
                map.put("nav_type", "取车导航");
            } else {
                map.put("nav_type", "还车导航");
            }
            map.put("anchor_distance", anchorDistance);
            map.put("resource", source);
            map.put("order_id", orderId);
            map.put("rent_type", "预约用车日租");
            map.put("branch_id", branchId);
            map.put("branch_type", branchType);
            map.put("branch_name", branchName);
            AnalysysAgent.track(context, "branch_navigation", map);
            SensorsDataAPI.sharedInstance().track("branch_navigation", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click on an operation resource slot. All seven strings are put as passed, including null,
     * with rank kept as text.
     */
    public static void operation_resource_click(Context context, String page_name, String item_id, String item_name,
                                                String rank, String target_url, String car_model, String rent_type) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("page_name", page_name);
            map.put("item_id", item_id);
            map.put("item_name", item_name);
            map.put("rank", rank);
            map.put("target_url", target_url);
            map.put("car_model", car_model);
            map.put("rent_type", rent_type);
            AnalysysAgent.track(context, "operation_resource_click", map);
            SensorsDataAPI.sharedInstance().track("operation_resource_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location report. Coordinates come from MapUtil.getCurrentLocation converted through
     * MapUtil.getIntLocation, or 0.0 for both when there is no location. Each coordinate line
     * calls getCurrentLocation again, so the two values come from separate reads.
     */
    public static void locate_gps(Context context, String type) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            MapUtil.getCurrentLocation();
            if (MapUtil.getCurrentLocation() != null) {
                map.put("lon", MapUtil.getIntLocation(MapUtil.getCurrentLocation().longitude));
                map.put("lat", MapUtil.getIntLocation(MapUtil.getCurrentLocation().latitude));
            } else {
                map.put("lon", 0.0);
                map.put("lat", 0.0);
            }
            // gps_city goes in as MapUtil returns it, even null. The is_authorised flag that
            // follows is true only when PackageManager reports coarse location as
            // PERMISSION_GRANTED for the package-name literal given to checkPermission.
            map.put("gps_city", MapUtil.getCity());
            // 是否已授予定位权限
            map.put("is_authorised", context.getPackageManager()
                    .checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "com.renrirex.carsharing") == PackageManager.PERMISSION_GRANTED);
            map.put("type", type);
            AnalysysAgent.track(context, "locate_gps", map);
            SensorsDataAPI.sharedInstance().track("locate_gps", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Account-cancellation outcome. is_success is always put, and reason is put as passed even on
     * success.
     */
    public static void account_cancel(Context context, boolean is_success, String reason) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("is_success", is_success);
            map.put("reason", reason);
            AnalysysAgent.track(context, "account_cancel", map);
            SensorsDataAPI.sharedInstance().track("account_cancel", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recognition-edit event with a supplier label taken from supplierType. 1 selects the first
     * label, and every other value, including 0, selects the second.
     */
    public static void recog_result_modify(Context context, String select_option,
                                           String recog_result, String modify_result, int supplierType) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("select_option", select_option);
            map.put("recog_result", recog_result);
            map.put("modify_result", modify_result);
            if (supplierType == 1) {
                map.put("supplier", "百度云");
            } else {
                map.put("supplier", "上汽云");
            }
            AnalysysAgent.track(context, "recog_result_modify", map);
            SensorsDataAPI.sharedInstance().track("recog_result_modify", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant of recog_result_modify without a supplier. page_name and desc are put
     * unconditionally, null included.
     */
    public static void recog_result_modify(Context context, String page_name, String desc, String select_option,
                                           String recog_result, String modify_result) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("page_name", page_name);
            map.put("desc", desc);
            map.put("select_option", select_option);
            map.put("recog_result", recog_result);
            map.put("modify_result", modify_result);
            AnalysysAgent.track(context, "recog_result_modify", map);
            SensorsDataAPI.sharedInstance().track("recog_result_modify", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the recognised licence fields in driveInfoFirst with the saved values in
     * driverLicense and sends recog_result_modify only when at least one field differs.
     * select_option lists the labels of mismatched fields, recog_result the non-empty recognised
     * values and modify_result the saved values, each joined with '/'. driverLicense must be
     * non-null, because modify_result is built from it on every path. A null driverLicense ends in
     * the catch block with no event sent.
     */
    public static void result_modify(Context context, DriveInfoFirst driveInfoFirst, DriverLicense driverLicense) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            String select_option = "";
            String recog_result = "";
            // With no recognition result, all six field labels count as modified, and recog_result
            // stays empty.
            if (driveInfoFirst != null) {
                if (driverLicense != null) {
                    // A field counts as changed when the recognised value is empty or differs from
                    // the saved value by String.equals. Any character difference, including case
                    // and spacing, adds that field's label.
                    if (TextUtils.isEmpty(driveInfoFirst.getName()) || !driveInfoFirst.getName().equals(driverLicense.getUsername())) {
                        select_option += "驾照姓名/";
                    }
                    if (TextUtils.isEmpty(driveInfoFirst.getType()) || !driveInfoFirst.getType().equals(driverLicense.getLicenseType())) {
                        select_option += "准驾类型/";
                    }
                    if (TextUtils.isEmpty(driveInfoFirst.getFileNumber()) || !driveInfoFirst.getFileNumber().equals(driverLicense.getFileNo())) {
                        select_option += "档案编号/";
                    }
                    if (TextUtils.isEmpty(driveInfoFirst.getId()) || !driveInfoFirst.getId().equals(driverLicense.getLicenseNo())) {
                        select_option += "驾照号/";
                    }
                    // Dates are compared after normalising slashes. A recognised value containing
                    // '/' is trimmed and has every '/' replaced by '-', so yyyy/MM/dd is compared
                    // as yyyy-MM-dd; a value without '/' is compared untrimmed. An empty
                    // recognised date always counts as a mismatch.
                    if (!TextUtils.isEmpty(driveInfoFirst.getDate_of_first_issue())) {
                        if (driveInfoFirst.getDate_of_first_issue().contains("/")) {
                            if (!driveInfoFirst.getDate_of_first_issue().trim().replaceAll("/", "-").equals(driverLicense.getFirstObtainTime())) {
                                select_option += "初次领证日期/";
                            }
                        } else {
                            if (!driveInfoFirst.getDate_of_first_issue().equals(driverLicense.getFirstObtainTime())) {
                                select_option += "初次领证日期/";
                            }
                        }
                    } else {
                        select_option += "初次领证日期/";
                    }
                    // The expiry field uses the same empty, slash and plain cases as the
                    // first-issue date above, written as one else-if chain.
                    if (TextUtils.isEmpty(driveInfoFirst.getValid_for_or_to())) {
                        select_option += "有效期限至/";
                    } else if (driveInfoFirst.getValid_for_or_to().contains("/")) {
                        if (!driveInfoFirst.getValid_for_or_to().trim().replaceAll("/", "-").equals(driverLicense.getExpireTime())) {
                            select_option += "有效期限至/";
                        }
                    } else {
                        if (!driveInfoFirst.getValid_for_or_to().equals(driverLicense.getExpireTime())) {
                            select_option += "有效期限至/";
                        }
                    }
                }
                // recog_result lists only non-empty recognised values, in the fixed order name,
                // type, file number, licence number, first-issue date, expiry. When fields are
                // missing, its positions therefore need not line up with the six slots of
                // modify_result. It is built whether or not driverLicense was null.
                if (!TextUtils.isEmpty(driveInfoFirst.getName())) {
                    recog_result += driveInfoFirst.getName() + "/";
                }
                if (!TextUtils.isEmpty(driveInfoFirst.getType())) {
                    recog_result += driveInfoFirst.getType() + "/";
                }
                if (!TextUtils.isEmpty(driveInfoFirst.getFileNumber())) {
                    recog_result += driveInfoFirst.getFileNumber() + "/";
                }
                if (!TextUtils.isEmpty(driveInfoFirst.getId())) {
                    recog_result += driveInfoFirst.getId() + "/";
                }
                if (!TextUtils.isEmpty(driveInfoFirst.getDate_of_first_issue())) {
                    recog_result += driveInfoFirst.getDate_of_first_issue() + "/";
                }
                if (!TextUtils.isEmpty(driveInfoFirst.getValid_for_or_to())) {
                    recog_result += driveInfoFirst.getValid_for_or_to() + "/";
                }
            } else {
                select_option += "驾照姓名/准驾类型/档案编号/驾照号/初次领证日期/有效期限至/";
            }

            // modify_result always has six slash-separated slots taken from driverLicense; a null
            // getter shows up as the text null in its slot.
            String modify_result = driverLicense.getUsername() + "/" + driverLicense.getLicenseType() + "/" + driverLicense.getFileNo() + "/" + driverLicense.getLicenseNo() +
                    "/" + driverLicense.getFirstObtainTime() + "/" + driverLicense.getExpireTime();
            // Each append above leaves a trailing '/', so one character is cut. For a name and
            // type mismatch, "name/type/" (with the field labels) becomes "name/type". Empty
            // strings are skipped, because substring with an end of -1 would throw.
            if (!TextUtils.isEmpty(select_option)) {
                select_option = select_option.substring(0, select_option.length() - 1);
            }
            if (!TextUtils.isEmpty(recog_result)) {
                recog_result = recog_result.substring(0, recog_result.length() - 1);
            }

            // An empty select_option means every field matched, so nothing is tracked or flushed.
            // Otherwise page_name and desc are fixed to the upload-licence page and the
            // electronic-licence label.
            if (!TextUtils.isEmpty(select_option)) {
                map.put("page_name", "上传驾照");
                map.put("desc", "电子驾照");
                map.put("select_option", select_option);
                map.put("recog_result", recog_result);
                map.put("modify_result", modify_result);
                AnalysysAgent.track(context, "recog_result_modify", map);
                SensorsDataAPI.sharedInstance().track("recog_result_modify", new JSONObject(map));
                needFlush(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paper-licence counterpart of result_modify, with the same comparison and event. The file
     * number comes from paperFileNo instead of driveInfoFirst, and desc carries the paper-licence
     * label. driverLicense must be non-null here as well.
     */
    public static void resultPaperDrive_modify(Context context, DriveInfoFirst driveInfoFirst, DriverLicense driverLicense,String paperFileNo) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            String select_option = "";
            String recog_result = "";
            if (driveInfoFirst != null) {
                if (driverLicense != null) {
                    if (TextUtils.isEmpty(driveInfoFirst.getName()) || !driveInfoFirst.getName().equals(driverLicense.getUsername())) {
                        select_option += "驾照姓名/";
                    }
                    if (TextUtils.isEmpty(driveInfoFirst.getType()) || !driveInfoFirst.getType().equals(driverLicense.getLicenseType())) {
                        select_option += "准驾类型/";
                    }
                    // paperFileNo replaces driveInfoFirst.getFileNumber in both the mismatch check
                    // and recog_result; an empty one counts as a mismatch.
                    if (TextUtils.isEmpty(paperFileNo) || !paperFileNo.equals(driverLicense.getFileNo())) {
                        select_option += "档案编号/";
                    }
                    if (TextUtils.isEmpty(driveInfoFirst.getId()) || !driveInfoFirst.getId().equals(driverLicense.getLicenseNo())) {
                        select_option += "驾照号/";
                    }
                    if (!TextUtils.isEmpty(driveInfoFirst.getDate_of_first_issue())) {
                        if (driveInfoFirst.getDate_of_first_issue().contains("/")) {
                            if (!driveInfoFirst.getDate_of_first_issue().trim().replaceAll("/", "-").equals(driverLicense.getFirstObtainTime())) {
                                select_option += "初次领证日期/";
                            }
                        } else {
                            if (!driveInfoFirst.getDate_of_first_issue().equals(driverLicense.getFirstObtainTime())) {
                                select_option += "初次领证日期/";
                            }
                        }
                    } else {
                        select_option += "初次领证日期/";
                    }
                    if (TextUtils.isEmpty(driveInfoFirst.getValid_for_or_to())) {
                        select_option += "有效期限至/";
                    }else if (driveInfoFirst.getValid_for_or_to().contains("/")) {
                        if (!driveInfoFirst.getValid_for_or_to().trim().replaceAll("/", "-").equals(driverLicense.getExpireTime())) {
                            select_option += "有效期限至/";
                        }
                    }else {
                        if (!driveInfoFirst.getValid_for_or_to().equals(driverLicense.getExpireTime())) {
                            select_option += "有效期限至/";
                        }
                    }
                }
                if (!TextUtils.isEmpty(driveInfoFirst.getName())) {
                    recog_result += driveInfoFirst.getName() + "/";
                }
                if (!TextUtils.isEmpty(driveInfoFirst.getType())) {
                    recog_result += driveInfoFirst.getType() + "/";
                }
                if (!TextUtils.isEmpty(paperFileNo)) {
                    recog_result += paperFileNo + "/";
                }
                if (!TextUtils.isEmpty(driveInfoFirst.getId())) {
                    recog_result += driveInfoFirst.getId() + "/";
                }
                if (!TextUtils.isEmpty(driveInfoFirst.getDate_of_first_issue())) {
                    recog_result += driveInfoFirst.getDate_of_first_issue() + "/";
                }
                if (!TextUtils.isEmpty(driveInfoFirst.getValid_for_or_to())) {
                    recog_result += driveInfoFirst.getValid_for_or_to() + "/";
                }
            } else {
                select_option += "驾照姓名/准驾类型/档案编号/驾照号/初次领证日期/有效期限至/";
            }

            String modify_result = driverLicense.getUsername() + "/" + driverLicense.getLicenseType() + "/" + driverLicense.getFileNo() + "/" + driverLicense.getLicenseNo() +
                    "/" + driverLicense.getFirstObtainTime() + "/" + driverLicense.getExpireTime();
            if (!TextUtils.isEmpty(select_option)) {
                select_option = select_option.substring(0, select_option.length() - 1);
            }
            if (!TextUtils.isEmpty(recog_result)) {
                recog_result = recog_result.substring(0, recog_result.length() - 1);
            }

            // The event is sent only when some field differs, as in result_modify.
            if (!TextUtils.isEmpty(select_option)) {
                map.put("page_name", "上传驾照");
                map.put("desc", "纸质驾照");
                map.put("select_option", select_option);
                map.put("recog_result", recog_result);
                map.put("modify_result", modify_result);
                AnalysysAgent.track(context, "recog_result_modify", map);
                 SensorsDataAPI.sharedInstance().track("recog_result_modify", new JSONObject(map));
                needFlush(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Licence submission with the six licence fields put as passed, null included.
     */
    public static void submit_license(Context context, String file_no, String driver_name, String type,
                                      String license_no, String certification_date, String expired_date) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("file_no", file_no);
            map.put("driver_name", driver_name);
            map.put("type", type);
            map.put("license_no", license_no);
            map.put("certification_date", certification_date);
            map.put("expired_date", expired_date);
            AnalysysAgent.track(context, "submit_license", map);
            SensorsDataAPI.sharedInstance().track("submit_license", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submission outcome with the same licence fields plus is_success and reason; reason is put
     * even on success.
     */
    public static void submit_license_result(Context context, boolean is_success, String reason, String file_no, String driver_name, String type,
                                             String license_no, String certification_date, String expired_date) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("is_success", is_success);
            map.put("reason", reason);
            map.put("file_no", file_no);
            map.put("driver_name", driver_name);
            map.put("type", type);
            map.put("license_no", license_no);
            map.put("certification_date", certification_date);
            map.put("expired_date", expired_date);
            AnalysysAgent.track(context, "submit_license_result", map);
            SensorsDataAPI.sharedInstance().track("submit_license_result", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Face-recognition result. supplier 1 selects the first supplier label and any other value the
     * second. mode 1 marks a face scan tied to a car and uses scene to choose the label: 2 for
     * using the car, anything else for opening the door. Any other mode is recorded as identity
     * verification, and request_id is put on every path.
     */
    public static void face_recong_auth(Context context, int supplier, String reason, boolean is_success, String requestId, int mode, int scene) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            if (supplier == 1) {
                map.put("supplier", "百度");
            } else {
                map.put("supplier", "商汤");
            }
            map.put("reason", reason);
            map.put("is_success", is_success);
            map.put("request_id", requestId);
            if (mode == 1) {
                map.put("request_id", requestId);
                if (scene == 2) {
                    map.put("type", "刷脸用车");
                } else {
                    map.put("type", "刷脸开门");
                }
            } else {
                map.put("type", "身份认证");
            }
            AnalysysAgent.track(context, "face_recong_auth", map);
            SensorsDataAPI.sharedInstance().track("face_recong_auth", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identity comparison result, with the same supplier mapping as face_recong_auth: 1 gives the
     * first label and anything else the second.
     */
    public static void identification_compare(Context context, int supplier, String reason, boolean is_success) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            if (supplier == 1) {
                map.put("supplier", "百度");
            } else {
                map.put("supplier", "商汤");
            }
            map.put("reason", reason);
            map.put("is_success", is_success);
            AnalysysAgent.track(context, "identification_compare", map);
            SensorsDataAPI.sharedInstance().track("identification_compare", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overseas document submission. type 1 to 4 map to the ID card, passport, Hong Kong and Macau
     * permit and Taiwan permit labels. Any other value leaves type out, while is_success and
     * reason are still sent.
     */
    public static void submit_oversea_license(Context context, int type, boolean is_success, String reason) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            if (type == 1) {
                map.put("type", "身份证");
            } else if (type == 2) {
                map.put("type", "护照");
            } else if (type == 3) {
                map.put("type", "香港澳门通行证");
            } else if (type == 4) {
                map.put("type", "台湾通行证");
            }
            map.put("is_success", is_success);
            map.put("reason", reason);
            AnalysysAgent.track(context, "submit_oversea_license", map);
            SensorsDataAPI.sharedInstance().track("submit_oversea_license", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Map-centre refresh with branch and car counts and the map zoom ratio, sent as passed without
     * checks.
     */
    public static void refresh_center(Context context, String type, int branch_num, int available_cars, String city_name, float map_ratio) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", type);
            map.put("branch_num", branch_num);
            map.put("available_cars", available_cars);
            map.put("city_name", city_name);
            map.put("map_ratio", map_ratio);
            AnalysysAgent.track(context, "refresh_center", map);
            SensorsDataAPI.sharedInstance().track("refresh_center", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * City switch with the city before and after, as passed.
     */
    public static void change_city(Context context, String type, String city_before, String city_after) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", type);
            map.put("city_before", city_before);
            map.put("city_after", city_after);
            AnalysysAgent.track(context, "change_city", map);
            SensorsDataAPI.sharedInstance().track("change_city", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Long-lease application. is_red_packet is inverted from the int: 0 gives true, and any other
     * value, such as 1, gives false. platform_front is fixed, and payment_amount stays an int.
     */
    public static void apply_long_lease(Context context, String car_model, String driver_name, String phone_num, String city_name, int rent_length, String enterprise_name, int is_red_packet, int payment_amount) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("car_model", car_model);
            map.put("driver_name", driver_name);
            map.put("phone_num", phone_num);
            map.put("city_name", city_name);
            map.put("rent_length", rent_length);
            map.put("enterprise_name", enterprise_name);
            map.put("platform_front", "Android");

            if (is_red_packet == 0) {
                map.put("is_red_packet", true);
            } else {
                map.put("is_red_packet", false);
            }
            map.put("payment_amount", payment_amount);
            AnalysysAgent.track(context, "apply_long_lease", map);
            SensorsDataAPI.sharedInstance().track("apply_long_lease", new JSONObject(map));

            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * branch_click with values the caller has already worked out. branch_click(Context, int, int,
     * int, ShopInfo) further down instead derives its fields from ShopInfo and the current
     * location.
     */
    public static void branchClick(Context context, String page_name,
                                   String branch_id, String branch_type,
                                   String branch_name, String type, int max_journey, float anchor_distance) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("page_name", page_name);
            map.put("branch_id", branch_id);
            map.put("branch_type", branch_type);
            map.put("branch_name", branch_name);
            map.put("type", type);
            map.put("max_journey", max_journey);
            map.put("anchor_distance", anchor_distance);
            AnalysysAgent.track(context, "branch_click", map);
            SensorsDataAPI.sharedInstance().track("branch_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * branch_detail with caller-supplied values. branch_detail(Context, int, int, ShopInfo,
     * String) reads ShopInfo and computes the distance itself.
     */
    public static void branchDetail(Context context,
                                    String branch_id, String branch_type,
                                    String branch_name, String city_name, float anchor_distance, String open_time) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("branch_id", branch_id);
            map.put("branch_type", branch_type);
            map.put("branch_name", branch_name);
            map.put("city_name", city_name);
            map.put("anchor_distance", anchor_distance);
            map.put("branch_open_time", open_time);
            AnalysysAgent.track(context, "branch_detail", map);
            SensorsDataAPI.sharedInstance().track("branch_detail", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Store-module car detail. rent_type is always the reserved daily-rental label, and the
     * rent_type parameter is sent under car_type. Times are formatted by
     * DateNewUtil.getFormatDateTime, advance_payment becomes a float through
     * ComUtility.objectToFloat, and the other strings are put as passed.
     */
    public static void carDetail(Context context, String car_model, String rent_type, String car_info,
                                 int rent_length, String pickup_time, String branch_id, String branch_type, String branch_name, String city_name, String return_time,
                                 String return_branch_id, String return_branch_type, String return_branch_name, String return_city_name,
                                 String expense_package, String advance_payment, int maxJourney,String serviceFeeName) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("car_model", car_model);
            map.put("rent_type", "预约用车日租");
            map.put("car_type", rent_type);
            map.put("car_info", car_info);
            map.put("rent_length", rent_length);
            map.put("pickup_time", DateNewUtil.getFormatDateTime(pickup_time));//格式化时间
            map.put("branch_id", branch_id);
            map.put("branch_type", branch_type);
            map.put("branch_name", branch_name);
            map.put("city_name", city_name);
            map.put("return_time", DateNewUtil.getFormatDateTime(return_time));//格式化时间
            map.put("return_branch_id", return_branch_id);
            map.put("return_branch_type", return_branch_type);
            map.put("return_branch_name", return_branch_name);
            map.put("return_city_name", return_city_name);
            map.put("expense_package", expense_package);
            map.put("advance_payment", ComUtility.objectToFloat(advance_payment));
            map.put("max_journey", maxJourney);
            map.put("service_fee_name", serviceFeeName);
            AnalysysAgent.track(context, "car_detail", map);
            SensorsDataAPI.sharedInstance().track("car_detail", new JSONObject(map));
            needFlush(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取消订单
    public static void reportCancelOrder(Context context, SearchCurrentStoreContractRes res, String payment_amount, String car_model,
                                         String car_info, String type, boolean isEarlyBirds) {
        // Cancel-order event for a store contract; a null res sends nothing and skips the flush.
        // rent_length is the minute count DateUtil.getMinutes gives between planned pick-up and
        // return. Both times are formatted with DateUtil.getDateCarTime2.
        if (res != null) {
            try {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("rent_length", DateUtil.getMinutes(res.getPlanPickUpDateTime(), res.getPlanReturnDateTime()));
                map.put("pickup_time", DateUtil.getDateCarTime2(res.getPlanPickUpDateTime()));
                map.put("return_time", DateUtil.getDateCarTime2(res.getPlanReturnDateTime()));
                // Float.valueOf throws on a null or non-numeric payment_amount, and the catch
                // block then drops the whole event.
                map.put("advance_payment", Float.valueOf(payment_amount));
                map.put("platform_front", "Android");
                map.put("order_id", res.getContractId());
                // A positive shop sequence marks a virtual store and becomes branch_id; otherwise
                // the store id is used with the physical-store label. For example, shop sequence 0
                // and store id 57 give branch_id "57" with the physical-store label. The return
                // branch below follows the same rule.
                if (res.getPlanPickUpShopSeq() > 0) {
                    map.put("branch_id", res.getPlanPickUpShopSeq() + "");
                    map.put("branch_type", "虚拟门店");
                } else {
                    map.put("branch_id", res.getPlanPickUpStoreId() + "");
                    map.put("branch_type", "实体门店");
                }
                map.put("branch_name", res.getPlanPickUpStoreName());
                map.put("city_name", res.getPlanPickUpCityName());
                if (res.getPlanReturnShopSeq() > 0) {
                    map.put("return_branch_id", res.getPlanReturnShopSeq() + "");
                    map.put("return_branch_type", "虚拟门店");
                } else {
                    map.put("return_branch_id", res.getPlanReturnStoreId() + "");
                    map.put("return_branch_type", "实体门店");
                }
                map.put("return_branch_name", res.getPlanReturnStoreName());
                map.put("return_city_name", res.getPlanReturnCityName());
                map.put("rent_type", "预约用车日租");
                map.put("car_model", car_model);
                map.put("car_info", car_info);
                // type is fixed to the manual label. The caller's type argument is sent as state,
                // and isEarlyBirds as is_early_birds.
                map.put("type", "手动");
                map.put("state", type);
                map.put("is_early_birds", isEarlyBirds);
                AnalysysAgent.track(context, "cancel_order", map);
                SensorsDataAPI.sharedInstance().track("cancel_order", new JSONObject(map));
                needFlush(context);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //提交预付订单
    public static void submitAdvance(Context context, GetStoreOrderPrepaymentInfoRes res, String huabei_content, Float huabei_payment) {
        // Prepayment submission for a store order; a null res sends nothing. Each field is added
        // only when its source is present, so the event can lack order_id, the times or any
        // amount.
        if (res != null) {
            try {
                Map<String, Object> map = new HashMap<>();
                if (!TextUtils.isEmpty(res.getContractId()))
                    map.put("order_id", res.getContractId());
                // The rent length and both times need both dates. With either date missing, all
                // three keys are left out.
                if (!TextUtils.isEmpty(res.getPickUpDateTime()) && !TextUtils.isEmpty(res.getReturnDateTime())) {
                    map.put("rent_length", DateUtil.getMinutes(res.getPickUpDateTime(), res.getReturnDateTime()));
                    map.put("pickup_time", DateUtil.getDateCarTime2(res.getPickUpDateTime()));
                    map.put("return_time", DateUtil.getDateCarTime2(res.getReturnDateTime()));
                }
                // Amount strings are parsed as Double. A non-numeric value throws, and the catch
                // block drops the event.
                if (res.getTotalAmount() != null && !TextUtils.isEmpty(res.getTotalAmount())) {
                    map.put("advance_payment", Double.valueOf(res.getTotalAmount()));
                }
                if (res.geteBalance() != null && !TextUtils.isEmpty(res.geteBalance())) {
                    map.put("e_amount", Double.valueOf(res.geteBalance()));
                }
                // The huabei values are always put, null included.
                map.put("huabei_content", huabei_content);
                map.put("huabei_payment", huabei_payment);
                if (res.getRealAmount() != null && !TextUtils.isEmpty(res.getRealAmount())) {
                    map.put("total_payment", Double.valueOf(res.getRealAmount()));
                }
                map.put("platform_front", "Android");
                AnalysysAgent.track(context, "submit_advanced_payment", map);
                SensorsDataAPI.sharedInstance().track("submit_advanced_payment", new JSONObject(map));
                needFlush(context);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //进入预付页面
    public static void prepaidPage(Context context, GetStoreOrderPrepaymentInfoRes res) {
        // Prepaid-page view for a store order, with the same order, time and amount fields as
        // submitAdvance but without the huabei keys. A null res sends nothing.
        if (res != null) {
            try {
                Map<String, Object> map = new HashMap<>();
                if (!TextUtils.isEmpty(res.getContractId()))
                    map.put("order_id", res.getContractId());
                if (!TextUtils.isEmpty(res.getPickUpDateTime()) && !TextUtils.isEmpty(res.getReturnDateTime())) {
                    map.put("rent_length", DateUtil.getMinutes(res.getPickUpDateTime(), res.getReturnDateTime()));
                    map.put("pickup_time", DateUtil.getDateCarTime2(res.getPickUpDateTime()));
                    map.put("return_time", DateUtil.getDateCarTime2(res.getReturnDateTime()));
                }
                if (res.getTotalAmount() != null && !TextUtils.isEmpty(res.getTotalAmount())) {
                    map.put("advance_payment", Double.valueOf(res.getTotalAmount()));
                }
                if (res.geteBalance() != null && !TextUtils.isEmpty(res.geteBalance())) {
                    map.put("e_amount", Double.valueOf(res.geteBalance()));
                }

                if (res.getRealAmount() != null && !TextUtils.isEmpty(res.getRealAmount())) {
                    map.put("total_payment", Double.valueOf(res.getRealAmount()));
                }
                map.put("platform_front", "Android");
                AnalysysAgent.track(context, "prepaid_page_view", map);
                SensorsDataAPI.sharedInstance().track("prepaid_page_view", new JSONObject(map));
                needFlush(context);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Door-open result for a store contract, skipped when res is null. branch_id and branch_type
     * follow the shop-sequence rule of reportCancelOrder, and car_model carries carModelSeq.
     */
    public static void openDoor(Context context, SearchCurrentStoreContractRes res, String type, boolean is_success, String reason, String car_no,
                                String carModelSeq) {
        if (res != null) {
            try {

                Map<String, Object> map = new HashMap<String, Object>();
                if (res.getContractId() != null && !TextUtils.isEmpty(res.getContractId()))
                    map.put("order_id", res.getContractId());
                if (res.getPlanPickUpShopSeq() > 0) {
                    map.put("branch_id", res.getPlanPickUpShopSeq() + "");
                    map.put("branch_type", "虚拟门店");
                } else {
                    map.put("branch_id", res.getPlanPickUpStoreId() + "");
                    map.put("branch_type", "实体门店");
                }
                map.put("branch_name", res.getPlanPickUpStoreName());
                map.put("car_no", car_no);
                map.put("car_model", carModelSeq);
                map.put("type", type);
                map.put("is_success", is_success);
                // reason is sent only for failures.
                if (!is_success)
                    map.put("reason", reason);
                AnalysysAgent.track(context, "open_door", map);
                SensorsDataAPI.sharedInstance().track("open_door", new JSONObject(map));
                needFlush(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Door-close counterpart of openDoor with the same keys. res is not null-checked, so a null
     * res throws at the first getter and the catch block drops the event.
     */
    public static void closeDoor(Context context, SearchCurrentStoreContractRes res, String type, boolean is_success, String reason, String car_no,
                                 String carModelSeq) {
        try {
            {
                Map<String, Object> map = new HashMap<String, Object>();
                if (res.getContractId() != null && !TextUtils.isEmpty(res.getContractId()))
                    map.put("order_id", res.getContractId());
                if (res.getPlanPickUpShopSeq() > 0) {
                    map.put("branch_id", res.getPlanPickUpShopSeq() + "");
                    map.put("branch_type", "虚拟门店");
                } else {
                    map.put("branch_id", res.getPlanPickUpStoreId() + "");
                    map.put("branch_type", "实体门店");
                }
                map.put("branch_name", res.getPlanPickUpStoreName());
                map.put("car_no", car_no);
                map.put("car_model", carModelSeq);
                map.put("type", type);
                map.put("is_success", is_success);
                if (!is_success)
                    map.put("reason", reason);

                AnalysysAgent.track(context, "close_door", map);
                SensorsDataAPI.sharedInstance().track("close_door", new JSONObject(map));

                needFlush(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores continue-rental context in rentInfo without sending anything;
     * applyContinueRental(Context, long, int) must follow to report it. A null res leaves rentInfo
     * unchanged. return_time is formatted with DateUtil.getDateCarTime2, and car_no and car_model
     * are overwritten on every call, null included.
     */
    public static void setContinueRentInfo(SearchCurrentStoreContractRes res, String car_no, String carModelSeq) {
        if (res != null) {
            try {
                if (res.getPlanReturnDateTime() != null && !TextUtils.isEmpty(res.getPlanReturnDateTime()))
                    rentInfo.put("return_time", DateUtil.getDateCarTime2(res.getPlanReturnDateTime()));
                if (res.getContractId() != null && !TextUtils.isEmpty(res.getContractId()))
                    rentInfo.put("order_id", res.getContractId());
                rentInfo.put("car_no", car_no);
                rentInfo.put("car_model", carModelSeq);
                if (res.getPlanReturnDateTime() != null && !TextUtils.isEmpty(res.getPlanReturnDateTime())) {
                    // expired_time is the value DateUtil.getMinutes2 returns for the planned
                    // return time, stored only when positive. A zero or negative result leaves any
                    // earlier expired_time in place.
                    long min = DateUtil.getMinutes2(res.getPlanReturnDateTime());
                    if (min > 0)
                        rentInfo.put("expired_time", min);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends the rentInfo map gathered by setContinueRentInfo. eCardId 0 becomes an empty
     * enjoy_card_id and any other id its decimal text, so 1024 becomes "1024". nums is the rental
     * length passed in, and both keys stay in rentInfo afterwards.
     */
    public static void applyContinueRental(Context context, long eCardId, int renterLength) {
        try {
            {
                if (eCardId == 0) {
                    rentInfo.put("enjoy_card_id", "");
                } else {
                    rentInfo.put("enjoy_card_id", eCardId + "");
                }
                rentInfo.put("nums", renterLength);
                AnalysysAgent.track(context, "apply_continue_rental", rentInfo);
                SensorsDataAPI.sharedInstance().track("apply_continue_rental", new JSONObject(rentInfo));
                needFlush(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Find-car result for a store contract; a null res sends nothing. return_time is put raw here,
     * not through DateUtil as in setContinueRentInfo. Branch fields follow the shop-sequence rule,
     * and order_id and city_name are added only when non-empty.
     */
    public static void findCar(Context context, SearchCurrentStoreContractRes res, String carModelSeq, boolean is_success, String reason) {
        {
            if (res != null) {
                try {
                    Map<String, Object> map = new HashMap<String, Object>();
                    if (res.getPlanReturnDateTime() != null && !TextUtils.isEmpty(res.getPlanReturnDateTime()))
                        map.put("return_time", res.getPlanReturnDateTime());
                    if (res.getContractId() != null && !TextUtils.isEmpty(res.getContractId()))
                        map.put("order_id", res.getContractId());
                    if (res.getPlanPickUpShopSeq() > 0) {
                        map.put("branch_id", res.getPlanPickUpShopSeq() + "");
                        map.put("branch_type", "虚拟门店");
                    } else {
                        map.put("branch_id", res.getPlanPickUpStoreId() + "");
                        map.put("branch_type", "实体门店");
                    }
                    map.put("branch_name", res.getPlanPickUpStoreName());
                    if (res.getPlanPickUpCityName() != null && !TextUtils.isEmpty(res.getPlanPickUpCityName()))
                        map.put("city_name", res.getPlanPickUpCityName());
                    map.put("car_model", carModelSeq);
                    map.put("is_success", is_success);
                    if (!is_success)
                        map.put("reason", reason);
                    AnalysysAgent.track(context, "find_car", map);
                    SensorsDataAPI.sharedInstance().track("find_car", new JSONObject(map));
                    needFlush(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Billing-method choice for a store package; nothing is sent unless res and data are both
     * non-null. res.getPackageInfo must also be non-null, or the first check throws and the event
     * is dropped. packageType 1 is labelled standard billing and any other value package billing.
     */
    public static void selectBillingMethod(Context context, CalPackageRentAmount res, RequestPackageInfo data) {
        if (res != null && data != null) {
            try {
                Map<String, Object> map = new HashMap<>();
                if (res.getPackageInfo().getPackageType() == 1)
                    map.put("type", "标准计费");
                else
                    map.put("type", "套餐计费");
                map.put("item_id", res.getPackageId() + "");
                map.put("item_name", res.getPackageInfo().getPackageName());
                // rent_length needs both planned times; if either is missing, the key is left out.
                if (data.getPlanReturnupdatetime() != null && !TextUtils.isEmpty(data.getPlanReturnupdatetime()) &&
                        data.getPlanpickupdatetime() != null && !TextUtils.isEmpty(data.getPlanpickupdatetime()))
                    map.put("rent_length", DateUtil.getMinutes(data.getPlanpickupdatetime(), data.getPlanReturnupdatetime()));
                // The two branch blocks run in order. A send-to-door POI sets branch_id and its
                // label first, and a pick-up shop, if also present, overwrites both keys. With
                // neither, no branch keys are sent.
                if (data.getSendPoiInfo() != null) {
                    map.put("branch_id", data.getSendPoiInfo().getId() + "");
                    map.put("branch_type", "送车上门");
                }
                if (data.getPickShopInfo() != null) {
                    if (data.getPickShopInfo().getShopSeq() > 0) {
                        map.put("branch_id", data.getPickShopInfo().getShopSeq() + "");
                        map.put("branch_type", "虚拟门店");
                    } else {
                        map.put("branch_id", data.getPickShopInfo().getId() + "");
                        map.put("branch_type", "实体门店");
                    }
                }
                AnalysysAgent.track(context, "select_billing_method", map);
                SensorsDataAPI.sharedInstance().track("select_billing_method", new JSONObject(map));
                needFlush(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Map zoom level that branch_click sends as map_ratio. It is 0 until a caller assigns it and
     * keeps the last value assigned.
     */
    public static float zoom = 0;

    /**
     * Branch tap on the map, built from ShopInfo, the current location, the shared resource label
     * and zoom. shopInfo must be non-null; a null one throws at the first getter and the event is
     * dropped.
     */
    public static void branch_click(Context context, int vehCount, int distance, int pageType, ShopInfo shopInfo) {
        try {

            Map<String, Object> map = new HashMap<>();
            map.put("resource", resource);
            // pageType 0 is labelled immediate use and any other value reserved use. car_detail
            // maps these the other way round, with 1 as immediate use.
            map.put("page_name", pageType == 0 ? "立即用车" : "预约用车");
            map.put("branch_id", shopInfo.getShopSeq() + "");
            map.put("branch_name", shopInfo.getShopName());
            map.put("type", shopInfo.getBusinessTag() + "");
            map.put("available_cars", vehCount);
            map.put("max_journey", distance);
            // The shop's int flags become booleans, each true only for the one value tested:
            // activity type 1, shop kind 0, restrict flag 1, shop type 1 and support-order flag 1.
            map.put("is_red_packet", shopInfo.getActivityType() == 1);//INT 1 0
            map.put("is_common", shopInfo.getShopKind() == 0);//INT 1 0
            map.put("is_limited", shopInfo.getRestrictFlag() == 1);//INT 1 0
            // is_institutional is true for any non-null agency id other than "00"; a null id and
            // "00" both give false.
            if (shopInfo.getAgencyId() != null && !(shopInfo.getAgencyId().equals("00"))) {
                map.put("is_institutional", true);
            } else {
                map.put("is_institutional", false);
            }
            map.put("shop_type", shopInfo.getShopType() == 1);//INT 1 0
            map.put("is_free_park", shopInfo.getShopType() == 1);//INT 1 0
            map.put("is_support_reserve", shopInfo.getSupportOrderVehicle() == 1);//INT 1 0
            // For anchor_distance, the shop's latitude and longitude pass through
            // MapUtil.gpsTobaidu, then DistanceUtil.getDistance measures the gap in metres from
            // the current location. With no location, 0 is sent.
            LatLng location = MapUtil.getCurrentLocation();
            if (location != null) {
                LatLng start = MapUtil.gpsTobaidu(shopInfo.getLatitude(), shopInfo.getLongitude());
                double dis = DistanceUtil.getDistance(location, start);
                // The cast binds to dis before the division, so metres are truncated and then
                // scaled to kilometres: 1534.7 m becomes 1534 and then 1.534.
                map.put("anchor_distance", (int) dis / 1000.0);
            } else {
                map.put("anchor_distance", 0);
            }
            map.put("map_ratio", zoom);
            // is_open is true when the close flag is 0.
            map.put("is_open", shopInfo.getShopClose() == 0);//INT 1 0
            AnalysysAgent.track(context, "branch_click", map);
            SensorsDataAPI.sharedInstance().track("branch_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Branch detail page built from ShopInfo, with the same flag, institution and distance rules
     * as branch_click. It adds parking counts, the charging count and the pick-up and return fees
     * from ShopInfo, and open_time is put as passed. shopInfo must be non-null.
     */
    public static void branch_detail(Context context, int vehCount, int distance, ShopInfo shopInfo, String open_time) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("branch_id", shopInfo.getShopSeq() + "");
            map.put("branch_name", shopInfo.getShopName());
            map.put("available_cars", vehCount);
            map.put("max_journey", distance);
            map.put("is_red_packet", shopInfo.getActivityType() == 1);//INT 1 0
            map.put("is_common", shopInfo.getShopKind() == 0);//INT 1 0
            map.put("is_limited", shopInfo.getRestrictFlag() == 1);//INT 1 0
            if (shopInfo.getAgencyId() != null && !(shopInfo.getAgencyId().equals("00"))) {
                map.put("is_institutional", true);
            } else {
                map.put("is_institutional", false);
            }
            map.put("shop_type", shopInfo.getShopType() == 1);//INT 1 0
            map.put("is_free_park", shopInfo.getShopType() == 1);//INT 1 0
            map.put("is_support_reserve", shopInfo.getSupportOrderVehicle() == 1);//INT 1 0
            LatLng location = MapUtil.getCurrentLocation();
            if (location != null) {
                LatLng start = MapUtil.gpsTobaidu(shopInfo.getLatitude(), shopInfo.getLongitude());
                double dis = DistanceUtil.getDistance(location, start);
                map.put("anchor_distance", (int) dis / 1000.0);
            } else {
                map.put("anchor_distance", 0);
            }
            map.put("is_open", shopInfo.getShopClose() == 0);//INT 1 0
            map.put("available_parks", shopInfo.getCanParkNum());
            map.put("charging_num", shopInfo.getStackCnt());
            map.put("total_parking", shopInfo.getParkCnt());
            map.put("pick_veh_fee", shopInfo.getPickVehAmount());
            map.put("return_veh_fee", shopInfo.getReturnVehAmount());
            map.put("branch_open_time", open_time);
            AnalysysAgent.track(context, "branch_detail", map);
            SensorsDataAPI.sharedInstance().track("branch_detail", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Car detail page for a specific vehicle. pageType 1 is labelled immediate use and any other
     * value reserved use. city_name comes from MapUtil.getSelectCity, car_type from
     * advance_payment_tag and rent_type from serviceFeeName. shopInfo and vehicle must be
     * non-null, or the event is dropped.
     */
    public static void car_detail(Context context, ShopInfo shopInfo, int pageType, String serviceFeeName, Vehicle vehicle, String packName, long rentLength, float advancePayment, String advance_payment_tag) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("branch_id", shopInfo.getShopSeq() + "");
            map.put("branch_name", shopInfo.getShopName());
            map.put("city_name", MapUtil.getSelectCity());
            if (pageType == 1)
                map.put("type", "立即用车");
            else
                map.put("type", "预约用车");
            map.put("rent_type", serviceFeeName);
            map.put("car_no", vehicle.getVehicleNo());
            map.put("car_model", vehicle.getVehicleModelSeq() + "");
            map.put("car_type", advance_payment_tag);
            map.put("max_journey", vehicle.getDrivingRange());
            map.put("mileage", vehicle.getMileage());
            // is_red_packet is true when the battery-decay reminder type is 2, and is_charging is
            // true when the vehicle status is 1.
            map.put("is_red_packet", vehicle.getBatteryDecayReminderType() == 2);
            map.put("is_charging", vehicle.getStatus() == 1);
            map.put("car_info", vehicle.getVehicleDesc());
            map.put("rent_length", rentLength);
            map.put("advance_payment", advancePayment);
            map.put("expense_package", packName);
            AnalysysAgent.track(context, "car_detail", map);
            SensorsDataAPI.sharedInstance().track("car_detail", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Car detail for a booked model rather than a specific car. Only the model sequence is read
     * from BookVehicleModel. The per-vehicle keys get fixed values (empty car_no and car_info,
     * zero range and mileage, false flags), so the event carries the same keys as car_detail.
     */
    public static void car_detail_appointment(Context context, ShopInfo shopInfo, int pageType, String serviceFeeName, BookVehicleModel vehicle, String packName, long rentLength, float advancePayment, String advance_payment_tag) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("branch_id", shopInfo.getShopSeq() + "");
            map.put("branch_name", shopInfo.getShopName());
            map.put("city_name", MapUtil.getSelectCity());
            if (pageType == 1)
                map.put("type", "立即用车");
            else
                map.put("type", "预约用车");
            map.put("rent_type", serviceFeeName);
            map.put("car_no", "");
            map.put("car_model", vehicle.getVehicleModelSeq() + "");
            map.put("car_type", advance_payment_tag);
            map.put("max_journey", 0);
            map.put("mileage", 0);
            map.put("is_red_packet", false);
            map.put("is_charging", false);
            map.put("car_info", "");
            map.put("rent_length", rentLength);
            map.put("advance_payment", advancePayment);
            map.put("expense_package", packName);
            AnalysysAgent.track(context, "car_detail", map);
            SensorsDataAPI.sharedInstance().track("car_detail", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prepayment submission for an order. Order and pick-up store come from orderInfo, the amount
     * and return time from advanceInfo, and the e-account and paid amounts from input. orderInfo,
     * its pick-up DTO, advanceInfo and input must all be non-null.
     */
    public static void submit_advanced_payment(Context context, ChargeAccountInput input, OrderInfo orderInfo, AdvanceInfo advanceInfo, String paymentType) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", orderInfo.getOrderSeq());
            map.put("branch_id", orderInfo.getPickupVehicleInfoDto().getPickupStoreSeq() + "");
            map.put("branch_name", orderInfo.getPickupVehicleInfoDto().getPickupStoreName());
            map.put("advance_payment", advanceInfo.getAdvanceAmount());
            map.put("e_amount", ComUtility.objectToFloat(input.getEamount()));
            map.put("payment_type", paymentType);
            String tmes = advanceInfo.getReturnCarTime();
            // return_time is added only for strings of at least 14 characters, read as
            // yyyyMMddHHmmss and rewritten as yyyy-MM-dd HH:mm:ss. Characters after the fourteenth
            // are ignored, and a shorter string leaves the key out.
            if (!TextUtils.isEmpty(tmes)) {
                if (tmes.length() >= 14) {
                    String times = tmes.substring(0, 4) + "-" + tmes.substring(4, 6) + "-" + tmes.substring(6, 8) + " " + tmes.substring(8, 10) + ":" + tmes.substring(10, 12) + ":" + tmes.substring(12, 14);
                    map.put("return_time", times);
                }
            }
            // is_continue_order is true for every value other than 1: 1 gives false, while 0 or 2
            // give true.
            map.put("is_continue_order", input.getIs_continue_order() != 1 ? true : false);
            map.put("payment_amount", input.getRealPayment());
            AnalysysAgent.track(context, "submit_advanced_payment", map);
            SensorsDataAPI.sharedInstance().track("submit_advanced_payment", new JSONObject(map));
            needFlush(context);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prepaid-page view for an order. Values are put as passed, and the return time gets the same
     * 14-character reformatting as submit_advanced_payment.
     */
    public static void prepaid_page_view(Context context, String orderSeq, String branchId, String branchName, String v, float prePayment,boolean is_continue_order, String returnCarTime) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", orderSeq);
            map.put("branch_id", branchId);
            map.put("branch_name", branchName);
            map.put("advance_payment", prePayment);
            map.put("is_continue_order", is_continue_order);
            // The nested if has no braces: return_time is added only when returnCarTime is
            // non-empty and at least 14 characters long.
            if (!TextUtils.isEmpty(returnCarTime))
                if (returnCarTime.length() >= 14) {
                    String times = returnCarTime.substring(0, 4) + "-" + returnCarTime.substring(4, 6) + "-" + returnCarTime.substring(6, 8) + " " + returnCarTime.substring(8, 10) + ":" + returnCarTime.substring(10, 12) + ":" + returnCarTime.substring(12, 14);
                    map.put("return_time", times);
                }
            AnalysysAgent.track(context, "prepaid_page_view", map);
            SensorsDataAPI.sharedInstance().track("prepaid_page_view", new JSONObject(map));
            needFlush(context);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Door-open result for an order, reading the order, pick-up store and vehicle from orderInfo's
     * DTOs. request_id is always put, and reason only on failure. orderInfo and both DTOs must be
     * non-null.
     */
    public static void openDoor(Context context, OrderInfo orderInfo, String type, boolean success, String reason,String requestId) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("order_id", orderInfo.getOrderSeq());
            map.put("branch_id", orderInfo.getPickupVehicleInfoDto().getPickupStoreSeq() + "");
            map.put("branch_name", orderInfo.getPickupVehicleInfoDto().getPickupStoreName());
            map.put("car_no", orderInfo.getVehicleInfoDto().getVehicleNo());
            map.put("car_model", orderInfo.getVehicleInfoDto().getVehicleModelInfo());
            map.put("type", type);
            map.put("is_success", success);
            map.put("request_id",requestId);
            if (!success)
                map.put("reason", reason);
            AnalysysAgent.track(context, "open_door", map);
            SensorsDataAPI.sharedInstance().track("open_door", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Door-close counterpart with the same keys and rules as openDoor(Context, OrderInfo, ...).
     */
    public static void closeDoor(Context context, OrderInfo orderInfo, String type, boolean success, String reason,String requestId) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("order_id", orderInfo.getOrderSeq());
            map.put("branch_id", orderInfo.getPickupVehicleInfoDto().getPickupStoreSeq() + "");
            map.put("branch_name", orderInfo.getPickupVehicleInfoDto().getPickupStoreName());
            map.put("car_no", orderInfo.getVehicleInfoDto().getVehicleNo());
            map.put("car_model", orderInfo.getVehicleInfoDto().getVehicleModelInfo());
            map.put("type", type);
            map.put("is_success", success);
            if (!success)
                map.put("reason", reason);
            map.put("request_id",requestId);
            AnalysysAgent.track(context, "close_door", map);
            SensorsDataAPI.sharedInstance().track("close_door", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Door operation result by channel. type 1 is recorded as opening and any other value as
     * closing, and car_model is the int as text.
     */
    public static void doorHandleResult(Context context, int type, boolean success, String desc, String reason, String orderId, int carModel, int handleType) {
        try {
            // Both timeout reasons collapse to a single timeout label, so reports for opening and
            // closing share one reason value.
            if ("开门超时".equals(reason) || "关门超时".equals(reason)) {
                reason = "超时";
            }
            Map<String, Object> map = new HashMap<String, Object>();
            if (type == 1) {
                map.put("select_option", "开车门");
            } else {
                map.put("select_option", "关车门");
            }
            map.put("is_success", success);
            map.put("desc", desc);
            map.put("order_id", orderId);
            map.put("car_model", carModel + "");
            // handleType 0 is the network channel and 1 is Bluetooth; both pass reason through.
            // Any other value is the combined network-and-Bluetooth channel. There a failure
            // replaces reason with a fixed reason-not-obtained label, and a success keeps the
            // reason given.
            if (handleType == 0) {
                map.put("type", "网络");
                map.put("reason", reason);
            } else if (handleType == 1) {
                map.put("type", "蓝牙");
                map.put("reason", reason);
            } else {
                map.put("type", "网络_蓝牙");
                if (!success) {
                    map.put("reason", "未获取到原因");
                } else {
                    map.put("reason", reason);
                }
            }
            AnalysysAgent.track(context, "door_handle_result", map);
            SensorsDataAPI.sharedInstance().track("door_handle_result", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Continue-rental request for an order, built fresh rather than from rentInfo. With orderInfo,
     * the order, vehicle and overtime minutes come from it and its vehicle DTO. Without it, the
     * separate orderId, carNo and carModel are used and expired_time is 0. return_time is added
     * only when endDatetime is non-empty.
     */
    public static void applyContinueRental(Context context, OrderInfo orderInfo, String endDatetime, String orderId, String carNo,String carModel) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(endDatetime))
                map.put("return_time", endDatetime);
            if (orderInfo != null) {
                map.put("order_id", orderInfo.getOrderSeq());
                map.put("car_no", orderInfo.getVehicleInfoDto().getVehicleNo());
                map.put("car_model", orderInfo.getVehicleInfoDto().getVehicleModelInfo());
                map.put("expired_time", orderInfo.getOverTimeMin());
            }else{
                map.put("order_id", orderId);
                map.put("car_no", carNo);
                map.put("car_model", carModel);
                map.put("expired_time", 0);
            }
            AnalysysAgent.track(context, "apply_continue_rental", map);
            SensorsDataAPI.sharedInstance().track("apply_continue_rental", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Search event with keyword, result count and type as passed; filter is added only when
     * non-empty.
     */
    public static void search(Context context, String key, int num, String filter, String types) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("key_word", key);
            map.put("nums", num);
            if (!TextUtils.isEmpty(filter))
                map.put("filter", filter);
            map.put("type", types);
            AnalysysAgent.track(context, "search", map);
            SensorsDataAPI.sharedInstance().track("search", new JSONObject(map));
            needFlush(context);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * List tap with an int type. -1 marks a place and sends address only; any other value marks a
     * branch and sends branch_id and branch_name only.
     */
    public static void listClick(Context context, String cityName, String page_name, String item_name, int type, String address,
                                 String branchId, String branchName, int nums) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("city_name", cityName);
            map.put("page_name", page_name);
            map.put("item_name", item_name);
            map.put("nums", nums);
            if (type == -1) {
                map.put("type", "地点");
                map.put("address", address);
            } else {
                map.put("type", "网点");
                map.put("branch_id", branchId);
                map.put("branch_name", branchName);
            }
            AnalysysAgent.track(context, "list_click", map);
            SensorsDataAPI.sharedInstance().track("list_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * List tap with the same -1 place rule for type, but address, branch_id and branch_name are
     * all sent on every path, null included. The argument order differs from the overload above:
     * nums comes before type here.
     */
    public static void listClick(Context context, String cityName, String page_name, String item_name, int nums, int type, String address, String branchId, String branchName) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("city_name", cityName);
            map.put("page_name", page_name);
            map.put("item_name", item_name);
            map.put("nums", nums);

            if (type == -1) {
                map.put("type", "地点");
            } else {
                map.put("type", "网点");
            }
            map.put("address", address);
            map.put("branch_id", branchId);
            map.put("branch_name", branchName);
            AnalysysAgent.track(context, "list_click", map);
            SensorsDataAPI.sharedInstance().track("list_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * List tap where the caller passes the type text directly, together with a branch_type; every
     * key is sent as passed.
     */
    public static void listClick(Context context, String cityName, String page_name, String item_name, int nums, String typename, String address, String branchId, String branchType, String branchName) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("city_name", cityName);
            map.put("page_name", page_name);
            map.put("item_name", item_name);
            map.put("nums", nums);
            map.put("type", typename);
            map.put("address", address);
            map.put("branch_id", branchId);
            map.put("branch_type", branchType);
            map.put("branch_name", branchName);
            AnalysysAgent.track(context, "list_click", map);
            SensorsDataAPI.sharedInstance().track("list_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Filter choice with city, filter and selected option as passed.
     */
    public static void filter(Context context, String cityName, String filter, String selectOption) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("city_name", cityName);
            map.put("filter", filter);
            map.put("select_option", selectOption);
            AnalysysAgent.track(context, "filter", map);
            SensorsDataAPI.sharedInstance().track("filter", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Invite share result. content is sent as type, and reason only when the share failed.
     */
    public static void inviteFriend(Context context, String channel, boolean success, String reason, String content) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("share_channel", channel);
            map.put("is_success", success);
            map.put("type", content);
            if (!success)
                map.put("reason", reason);
            AnalysysAgent.track(context, "invite_friend", map);
            SensorsDataAPI.sharedInstance().track("invite_friend", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Coupon pop-up. A non-empty id and name each lose their last character, which drops a
     * trailing separator from a joined list: "a,b," becomes "a,b". Null or empty values become
     * empty strings, so both keys are always present.
     */
    public static void popUpCoupons(Context context, String id, String name) {
        try {
            Map<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(id)) {
                id = id.substring(0, id.length() - 1);
            } else {
                id = "";
            }
            if (!TextUtils.isEmpty(name)) {
                name = name.substring(0, name.length() - 1);
            } else {
                name = "";
            }
            map.put("type", "优惠券");
            map.put("item_id", id);
            map.put("item_name", name);
            AnalysysAgent.track(context, "pop_up", map);
            SensorsDataAPI.sharedInstance().track("pop_up", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pop-up shown, keyed by popType: 1 update, 2 unhandled abnormal order, 3 advert and 4
     * campaign (both with item id, name and rank), 5 coupon (id and name, no rank). Any other
     * value still tracks pop_up, with an empty property map.
     */
    public static void popUp(Context context, int popType, long itemId, String itemName, String rank) {
        try {
            // ComUtility.objectToString turns the long id into text before any branch uses it.
            String id = ComUtility.objectToString(itemId);
            Map<String, Object> map = new HashMap<>();
            if (popType == 1) {
                map.put("type", "更新");
            } else if (popType == 2) {
                map.put("type", "异常订单未处理");
            } else if (popType == 3) {
                map.put("type", "广告");
                map.put("item_id", id);
                map.put("item_name", itemName);
                map.put("rank", rank);
            } else if (popType == 4) {
                map.put("type", "活动");
                map.put("item_id", id);
                map.put("item_name", itemName);
                map.put("rank", rank);
            } else if (popType == 5) {
                map.put("type", "优惠券");
                map.put("item_id", id);
                map.put("item_name", itemName);
            }
            AnalysysAgent.track(context, "pop_up", map);
            SensorsDataAPI.sharedInstance().track("pop_up", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Card pop-up over the map. viewType 1 describes an order: its ids, a status label for
     * item_name and the car fields; a null orderInfo then sends an empty map. Any other viewType
     * describes a branch from shopInfo, with order_id added only when orderInfo is present.
     */
    public static void popCardView(Context context, OrderInfo orderInfo, int viewType, String page_name, ShopInfo shopInfo) {
        try {
            Map<String, Object> map = new HashMap<>();
            if (viewType == 1) { // 1 订单，其他为网点
                if (orderInfo != null) {
                    map.put("order_id", orderInfo.getOrderSeq());
                    map.put("branch_id", orderInfo.getPickupVehicleInfoDto().getPickupStoreSeq() + "");
                    map.put("branch_name", orderInfo.getPickupVehicleInfoDto().getPickupStoreName());
                    // Status 1 splits by rent method. Rent method 3 with send-to-door service is
                    // labelled by send-task status: 1 preparing, 2 delivering, 3 delivered, and
                    // any other status or missing send info awaiting prepayment. Rent method 3
                    // without the service is preparing, and other methods are reserved.
                    if (orderInfo.getOrderStatus() == 1) {
                        if (orderInfo.getRentMethod() == 3) {
                            if (orderInfo.getIsSendVehService() == 1) {
                                if (orderInfo.getSendVehOrderInfo() != null) {
                                    if (orderInfo.getSendVehOrderInfo().getSendTaskStatus() == 1) {
                                        map.put("item_name", "备车中");
                                    } else if (orderInfo.getSendVehOrderInfo().getSendTaskStatus() == 2) {
                                        map.put("item_name", "送车中");
                                    } else if (orderInfo.getSendVehOrderInfo().getSendTaskStatus() == 3) {
                                        map.put("item_name", "车辆已送达");
                                    } else {
                                        map.put("item_name", "待预付");
                                    }
                                } else
                                    map.put("item_name", "待预付");
                            } else {
                                map.put("item_name", "备车中");
                            }
                        } else {//已预约
                            map.put("item_name", "已预约");
                        }
                    } else if (orderInfo.getOrderStatus() == 2) {//待取车
                        map.put("item_name", "待取车");
                    } else if (orderInfo.getOrderStatus() == 3 || orderInfo.getOrderStatus() == 4) {
                        if (orderInfo.getOverTime() == 0) {
                            map.put("item_name", "用车中");
                        } else {
                            map.put("item_name", "已超时");
                        }
                    }
                    // Car fields are read for every order status, so the vehicle DTO must be
                    // non-null.
                    map.put("car_no", orderInfo.getVehicleInfoDto().getVehicleNo());
                    map.put("car_model", orderInfo.getVehicleInfoDto().getVehicleModelInfo());
                }
            } else {
                if (orderInfo != null)
                    map.put("order_id", orderInfo.getOrderSeq());
                if (shopInfo != null) {
                    map.put("branch_id", shopInfo.getShopSeq() + "");
                    map.put("branch_name", shopInfo.getShopName());
                    map.put("item_name", "网点车辆列表");
                }
            }
            AnalysysAgent.track(context, "pop_card_view", map);
            SensorsDataAPI.sharedInstance().track("pop_card_view", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Find-car result for an order. city_name comes from MapUtil.getSelectCity, and reason is sent
     * only on failure. orderInfo and its DTOs must be non-null.
     */
    public static void findCar(Context context, OrderInfo orderInfo, boolean success, String reason) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("is_success", success);
            if (!success)
                map.put("reason", reason);
            map.put("order_id", orderInfo.getOrderSeq());
            map.put("branch_id", orderInfo.getPickupVehicleInfoDto().getPickupStoreSeq() + "");
            map.put("branch_name", orderInfo.getPickupVehicleInfoDto().getPickupStoreName());
            map.put("city_name", MapUtil.getSelectCity());
            map.put("car_model", orderInfo.getVehicleInfoDto().getVehicleModelInfo());
            AnalysysAgent.track(context, "find_car", map);
            SensorsDataAPI.sharedInstance().track("find_car", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Billing choice by number: 0 standard, 1 discount, 2 duration package. Any other billingType
     * leaves type out, and the option id is sent as text.
     */
    public static void selectBillingMethod(Context context, int billingType, long optionId, String optionName, int rentLength, String carModelName, String branchId, String desc) {
        try {
            Map<String, Object> map = new HashMap<>();
            if (billingType == 0) {
                map.put("type", "标准套餐");
            } else if (billingType == 1) {
                map.put("type", "折扣套餐");
            } else if (billingType == 2) {
                map.put("type", "时长套餐");
            }
            map.put("item_id", optionId + "");
            map.put("item_name", optionName);
            map.put("rent_length", rentLength);
            map.put("car_model", carModelName);
            map.put("branch_id", branchId);
            AnalysysAgent.track(context, "select_billing_method", map);
            SensorsDataAPI.sharedInstance().track("select_billing_method", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** A button tapped on an information pop-up (the pop-up shown with dialogShow). */
    public static void dialogConfirmation(Context context, String itemName, String type, String buttonName, String desc) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("item_name", itemName);
            map.put("type", type);
            map.put("button_name", buttonName);
            map.put("desc", desc);
            // All four keys are always put, null included; getDialog below leaves out empty
            // optional values instead.
            AnalysysAgent.track(context, "info_pop_up_click", map);
            SensorsDataAPI.sharedInstance().track("info_pop_up_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** A pop-up closed by its user; empty values are left out of the event. */
    public static void getDialog(Context context, String itemName, String type, String buttonName, String desc,
                                 String orderId, String carModel, String reason) {
        try {
            Map<String, Object> map = new HashMap<>();
            // item_name and type are sent unconditionally; only the five optional values below are
            // checked for emptiness.
            map.put("item_name", itemName);
            map.put("type", type);
            if (!TextUtils.isEmpty(buttonName)) map.put("button_name", buttonName);
            if (!TextUtils.isEmpty(desc)) map.put("desc", desc);
            if (!TextUtils.isEmpty(orderId)) map.put("order_id", orderId);
            if (!TextUtils.isEmpty(carModel)) map.put("car_model", carModel);
            if (!TextUtils.isEmpty(reason)) map.put("reason", reason);
            AnalysysAgent.track(context, "info_pop_up_click", map);
            SensorsDataAPI.sharedInstance().track("info_pop_up_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** 自定义事件，无属性 */
    public static void AnalysysAgentEvEvent(String eventName) {
        // Sensors-only event with the given name and no properties, followed by the Sensors-only
        // flush.
        try {
            SensorsDataAPI.sharedInstance().track(eventName, new JSONObject());
            needFlushSDA();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** 相机权限：已授权 */
    public static void cameraPermission(String pageName) {
        cameraPermissionResult(pageName, true);
    }

    /** 相机权限：未授权 */
    public static void cameraPermissionNo(String pageName) {
        cameraPermissionResult(pageName, false);
    }

    /**
     * Shared body of cameraPermission and cameraPermissionNo. It sends a Sensors-only
     * camera_permission event with the grant result as is_success and a fixed platform_front.
     */
    private static void cameraPermissionResult(String pageName, boolean granted) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("page_name", pageName);
            map.put("is_success", granted);
            map.put("platform_front", "Android");
            SensorsDataAPI.sharedInstance().track("camera_permission", new JSONObject(map));
            needFlushSDA();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pop-up display, sent as info_pop_up; dialogConfirmation and getDialog report the matching
     * tap as info_pop_up_click. All four values are put as passed.
     */
    public static void dialogShow(Context context, String itemName, String type, String reason, String desc) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("item_name", itemName);
            map.put("type", type);
            map.put("reason", reason);
            map.put("desc", desc);
            AnalysysAgent.track(context, "info_pop_up", map);
            SensorsDataAPI.sharedInstance().track("info_pop_up", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Information submission step. payment_amount is converted by ComUtility.objectToFloat. car_no
     * is added only when non-empty, while reason and desc are sent even on success, and step goes
     * under nums.
     */
    public static void submit_info(Context context, String infoType, String address, String floor, String itemId,
                                   String paymentAmount, String desc, String carNo, boolean success, String reason, int step, String resource) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("type", infoType);
            map.put("address", address);
            map.put("floor", floor);
            map.put("item_id", itemId);
            map.put("payment_amount", ComUtility.objectToFloat(paymentAmount));
            if (!TextUtils.isEmpty(carNo))
                map.put("car_no", carNo);
            map.put("is_success", success);
            map.put("reason", reason);
            map.put("desc", desc);
            map.put("nums", step);
            map.put("resource", resource);
            AnalysysAgent.track(context, "submit_info", map);
            SensorsDataAPI.sharedInstance().track("submit_info", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Campaign list tap, with all values as passed and rank kept as text.
     */
    public static void activity_list_click(Context context, String cityName, String page_name, String item_name, int nums, String rank) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("city_name", cityName);
            map.put("page_name", page_name);
            map.put("item_name", item_name);
            map.put("nums", nums);
            map.put("rank", rank);
            AnalysysAgent.track(context, "activity_list_click", map);
            SensorsDataAPI.sharedInstance().track("activity_list_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Banner tap with login state; target_url is added only when non-empty.
     */
    public static void banner_click(Context context, String page_name, String item_id, String item_name, boolean is_login, String target_url) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("page_name", page_name);
            map.put("item_id", item_id);
            map.put("item_name", item_name);
            map.put("is_login", is_login);
            if (!TextUtils.isEmpty(target_url)) {
                map.put("target_url", target_url);
            }
            AnalysysAgent.track(context, "banner_click", map);
            SensorsDataAPI.sharedInstance().track("banner_click", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Value-card detail view, sent under the ECard_pageview event name, with prices as floats as
     * passed.
     */
    public static void browse_card_details(Context context, String itemId, String eCardId, String itemName, String eCardName, float price, float paymentAmount, String state, String desc) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("item_id", itemId);
            map.put("e_card_id", eCardId);
            map.put("item_name", itemName);
            map.put("e_card_name", eCardName);
            map.put("price", price);
            map.put("payment_amount", paymentAmount);
            map.put("state", state);
            map.put("desc", desc);
            AnalysysAgent.track(context, "ECard_pageview", map);
            SensorsDataAPI.sharedInstance().track("ECard_pageview", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Card detail view. rent_length is parsed with Integer.valueOf only when non-empty;
     * non-numeric text throws and the catch block drops the event. rent_type is sent as car_type
     * when non-empty.
     */
    public static void browseFreeCardDetails(Context context, String enjoyCardId, String itemName, String state, String rent_length, String rent_type) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("enjoy_card_id", enjoyCardId);
            map.put("item_name", itemName);
            map.put("state", state);
            if (!TextUtils.isEmpty(rent_length))
                map.put("rent_length", Integer.valueOf(rent_length));
            if (!TextUtils.isEmpty(rent_type))
                map.put("car_type", rent_type);
            AnalysysAgent.track(context, "enjoy_card_pageview", map);
            SensorsDataAPI.sharedInstance().track("enjoy_card_pageview", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Supplementary-fee payment. type 1 means a changed order and any other value a changed car
     * model. The three amount strings go through Float.valueOf, so a null or non-numeric one drops
     * the whole event; reason is sent even on success.
     */
    public static void submitSupplementaryFee(Context context, int type, String totalPayment,
                                              String payment, String eAccountPayment, String orderId, boolean isSuccess,
                                              String failReason, String payType) {
        try {
            Map<String, Object> map = new HashMap<>();
            if (type == 1) {
                map.put("type", "修改订单");
            } else {
                map.put("type", "更换车型");
            }
            map.put("total_payment", Float.valueOf(totalPayment));
            map.put("payment_amount", Float.valueOf(payment));
            map.put("e_amount", Float.valueOf(eAccountPayment));
            map.put("order_id", orderId);
            map.put("is_success", isSuccess);
            map.put("reason", failReason);
            map.put("payment_type", payType);
            AnalysysAgent.track(context, "submit_supplementary_fee", map);
            SensorsDataAPI.sharedInstance().track("submit_supplementary_fee", new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Post-trip rating with clean and satisfaction scores, mileage and duration as ints, all sent
     * as passed.
     */
    public static void backupEvaluation(Context context, int mCleanliness_result, int mSatisfy_result,
                                        int mileage, int time, String orderid, String desc, int nums,boolean is_common) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("clean_score", mCleanliness_result);
            map.put("satisfaction_score", mSatisfy_result);
            map.put("mileage", mileage);
            map.put("duration", time);
            map.put("order_id", orderid);
            map.put("desc", desc);
            map.put("nums", nums);
            map.put("is_common", is_common);
            AnalysysAgent.track(context, "backup_evaluation", map);
            SensorsDataAPI.sharedInstance().track("backup_evaluation",new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Invite page view. url is sent as secondary_channel and specialUrl as $url, with every value
     * as passed.
     */
    public static void invitePageview(Context context, String page_name, String desc, String channel_name,String url,String specialUrl) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("page_name", page_name);
            map.put("desc", desc);
            map.put("channel_name", channel_name);
            map.put("secondary_channel", url);
            map.put("$url", specialUrl);
            AnalysysAgent.track(context, "invite_pageview", map);
            SensorsDataAPI.sharedInstance().track("invite_pageview",new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Car-list page view with the int flags sent as ints, not booleans. isCarForCar goes under
     * is_re_branch and isFreeParkCity under is_re_city.
     */
    public static void carListPageView(Context context, int is_brand, String brandName, int is_bc_available,int is_bc_unavailable,int isCarForCar, int isFreeParkCity) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("is_brand", is_brand);
            map.put("brand_name", brandName);
            map.put("is_bc_available", is_bc_available);
            map.put("is_bc_unavailable", is_bc_unavailable);
            map.put("is_re_branch", isCarForCar);
            map.put("is_re_city", isFreeParkCity);
            AnalysysAgent.track(context, "carlist_pageview", map);
            SensorsDataAPI.sharedInstance().track("carlist_pageview",new JSONObject(map));
            needFlush(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void changeAuth(Context context,String auth) {
    }

}
