/*
 * Snapshots device attributes for reporting and flattens them into key-value pairs. The Context
 * constructor fills each field from static utility calls, the screen helper and the root check,
 * then hands the object, with those fields set, to SimulatorUtil.checkIsSimulator. toKvList emits
 * one SCKV per field under the names in Key, plus a "data" entry carrying the whole object as
 * JSON. The no-argument constructor leaves every field at null, zero or false.
 */
package com.obnonex.report;

import android.content.Context;

import com.google.gson.Gson;
import com.obnonex.utils.SCScreenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息数据描述对象
 */
public class SCDeviceInfo implements SCKvable {
    /* 设备id */
    public String deviceId;
    public String deviceFingerprint;
    /* 安卓id */
    public String androidId;
    /* 设备mac地址 */
    public String macAddress;
    /* 操作系统 */
    public String os;
    /* 操作系统版本 */
    public String osVersion;
    /* cpu信息 */
    public String cpu;
    public String idmd5;
    public String deviceBoard;
    public String deviceBrand;
    public String cpuAbi;
    public String deviceName;
    public String display;
    public long deviceManutime;
    public String host;
    public String deviceManuid;
    public String deviceManufacturer;
    public String model;
    public String product;
    public String tags;
    public String type;
    public String user;
    /**
     * Written by the public field or setSimulator; toKvList sends it under isSimulator, while
     * isSimulatorText goes out under is_simulator.
     */
    public boolean isSimulator;
    public String isSimulatorText;
    /* 设备分辨率 width * height */
    public int[] resolution;
    public boolean isRoot;

    /**
     * Leaves resolution null, so toKvList throws NullPointerException until resolution is set to
     * an array of at least two entries.
     */
    public SCDeviceInfo() {
    }

    public void setSimulator(boolean simulator) {
        isSimulator = simulator;
    }


    /**
     * The values come from com.obnonex.utils.SCDeviceInfo, which shares this class's simple name, so
     * full names are required here. macAddress is never set by this constructor and stays null.
     */
    public SCDeviceInfo(Context context) {
        cpu = com.obnonex.utils.SCDeviceInfo.getCpuInfo();
        deviceId = com.obnonex.utils.SCDeviceInfo.getDeviceId(context);
        idmd5 = com.obnonex.utils.SCDeviceInfo.getDeviceIdMd5(context);
        os = com.obnonex.utils.SCDeviceInfo.getOS();
        osVersion = com.obnonex.utils.SCDeviceInfo.getOSVersion();
        resolution = SCScreenHelper.getResolution(context);
        androidId = com.obnonex.utils.SCDeviceInfo.getAndroidId(context);
        deviceBoard = com.obnonex.utils.SCDeviceInfo.getDeviceBoard();
        deviceBrand = com.obnonex.utils.SCDeviceInfo.getDeviceBrand();
        cpuAbi = com.obnonex.utils.SCDeviceInfo.getCpuABi();
        deviceName = com.obnonex.utils.SCDeviceInfo.getDeviceName();
        display = com.obnonex.utils.SCDeviceInfo.getDisplay();
        host = com.obnonex.utils.SCDeviceInfo.getHost();
        deviceManuid = com.obnonex.utils.SCDeviceInfo.getDeviceManuId();
        deviceManufacturer = com.obnonex.utils.SCDeviceInfo.getDeviceManufacturer();
        model = com.obnonex.utils.SCDeviceInfo.getModel();
        product = com.obnonex.utils.SCDeviceInfo.getProduct();
        tags = com.obnonex.utils.SCDeviceInfo.getTags();
        type = com.obnonex.utils.SCDeviceInfo.getType();
        user = com.obnonex.utils.SCDeviceInfo.getUser();
        deviceManutime = com.obnonex.utils.SCDeviceInfo.getDeviceManuTime();
        deviceFingerprint = com.obnonex.utils.SCDeviceInfo.getDeviceFingerprint();
        isRoot = SCReportUtil.isRoot();
        // Runs last, so every other field assigned above is already set when this object is passed
        // in.
        SimulatorUtil.checkIsSimulator(context, this);

    }

    public void setSimulatorText(String text) {
        isSimulatorText = text;
    }

    /**
     * 对象转list
     *
     * @return
     */
    @Override
    public List<SCKV> toKvList() {
        // Entries are added in a fixed order, one per field, and fields still null are passed to
        // SCKV as null; the list always ends with the "data" entry.
        List<SCKV> kvs = new ArrayList<>();
        kvs.add(new SCKV(Key.DEVICE_ID, deviceId));
        kvs.add(new SCKV(Key.CPU, cpu));
        kvs.add(new SCKV(Key.IDMD5, idmd5));
        kvs.add(new SCKV(Key.MAC_ADDRESS, macAddress));
        kvs.add(new SCKV(Key.MODEL, model));
        kvs.add(new SCKV(Key.OS, os));
        kvs.add(new SCKV(Key.OS_VERSION, osVersion));
        // Takes width from index 0 and height from index 1, so {1080, 2340} becomes "1080x2340".
        kvs.add(new SCKV(Key.RESOLUTION, resolution[0] + "x" + resolution[1]));
        kvs.add(new SCKV(Key.ANDROID_ID, androidId));
        kvs.add(new SCKV(Key.DEVICE_BOARD, deviceBoard));
        kvs.add(new SCKV(Key.DEVICE_BRAND, deviceBrand));
        // deviceManutime is a long and isRoot and isSimulator are booleans, passed to SCKV as they
        // are rather than turned into text like resolution.
        kvs.add(new SCKV(Key.DEVICE_MANUTIME, deviceManutime));
        kvs.add(new SCKV(Key.DEVICE_MANUFACTURER, deviceManufacturer));
        kvs.add(new SCKV(Key.DEVICE_MANUID, deviceManuid));
        kvs.add(new SCKV(Key.DEVICE_NAME, deviceName));
        kvs.add(new SCKV(Key.DEVICE_FINGERPRINT, deviceFingerprint));
        kvs.add(new SCKV(Key.ISROOT, isRoot));
        kvs.add(new SCKV(Key.IS_SIMULATOR, isSimulator));
        kvs.add(new SCKV(Key.IS_SIMULATOR_TEXT, isSimulatorText));
        kvs.add(new SCKV(Key.DEVICE_CPUABI, cpuAbi));
        kvs.add(new SCKV(Key.DEVICE_DISPLAY, display));
        kvs.add(new SCKV(Key.DEVICE_HOST, host));
        kvs.add(new SCKV(Key.DEVICE_PRODUCT, product));
        kvs.add(new SCKV(Key.DEVICE_TAGS, tags));
        kvs.add(new SCKV(Key.DEVICE_TYPE, type));
        kvs.add(new SCKV(Key.DEVICE_USER, user));
        // Repeats the fields above as one JSON string; Gson by default leaves out null fields,
        // such as macAddress when unset, so this entry can hold fewer fields than the list.
        kvs.add(new SCKV("data", toJsonContent()));
        return kvs;
    }

    /**
     * 对象toString
     *
     * @return
     */
    @Override
    public String toString() {
        return SCToString.of(this);
    }

    /**
     * 成员变量转json
     */
    @Override
    public String toJsonContent() {
        // Gson serializes the instance fields by reflection, including the resolution array and
        // both simulator fields, and the result goes through JsonStringFormat.format before being
        // returned.
        return JsonStringFormat.format(new Gson().toJson(this));
    }

    /**
     * Key names emitted by toKvList; renaming a constant changes the key sent for that field.
     */
    private static final class Key {
        private static final String DEVICE_ID = "device_id";
        private static final String CPU = "cpu";
        private static final String IDMD5 = "idmd5";
        private static final String MAC_ADDRESS = "mac_address";
        private static final String MODEL = "model";
        private static final String OS = "os";
        private static final String OS_VERSION = "os_version";
        private static final String RESOLUTION = "resolution";
        private static final String ANDROID_ID = "android_id";
        private static final String DEVICE_BOARD = "device_board";
        private static final String DEVICE_BRAND = "device_brand";
        private static final String DEVICE_MANUTIME = "device_manutime";
        private static final String DEVICE_MANUFACTURER = "device_manufacturer";
        private static final String DEVICE_MANUID = "device_manuid";
        private static final String DEVICE_NAME = "device_name";
        private static final String ISROOT = "is_root";
        private static final String DEVICE_FINGERPRINT = "device_fingerprint";
        /**
         * The boolean goes out as isSimulator and the text as is_simulator, so these two names do
         * not follow the snake_case pattern of the others.
         */
        private static final String IS_SIMULATOR = "isSimulator";
        private static final String IS_SIMULATOR_TEXT = "is_simulator";
        private static final String DEVICE_CPUABI = "device_cpuabi";
        private static final String DEVICE_DISPLAY = "device_display";
        private static final String DEVICE_HOST = "device_host";
        private static final String DEVICE_PRODUCT = "device_product";
        private static final String DEVICE_TAGS = "device_tags";
        private static final String DEVICE_TYPE = "device_type";
        private static final String DEVICE_USER = "device_user";
    }
}
