/*
 * Holds twelve rental tiers, numbered 0 to 11, as public static strings with three fields per
 * tier. Each field name is "level_" plus the tier number plus a suffix: suffix 0 is a text list of
 * vehicle model names, and suffixes 1 and 2 are numbers kept as strings.
 */
package com.telnerex.module_vehicle.RentVehicleLevel;

/**
 * The fields are not final, so any caller can overwrite them at run time. The text lists repeat
 * every four tiers: tiers 0, 4 and 8 share one list, as do 1, 5 and 9, and so on. Only the two
 * numeric values differ between those tiers.
 */
public class RentVehicleLevel {
    //租车等级
    public static String level_00 = "奇瑞小蚂蚁  北汽EC180  江淮iEV6e";
    public static String level_01 = "3000";
    public static String level_02 = "3000";
    public static String level_10 = "荣威Ei5";
    public static String level_11 = "5500";
    public static String level_12 = "6000";
    public static String level_20 = "荣威ERX5 别克VELITE6";
    public static String level_21 = "6000";
    public static String level_22 = "10000";
    public static String level_30 = "荣威eRX5 荣威ei6 荣威e550";
    public static String level_31 = "6000";
    public static String level_32 = "10000";
    public static String level_40 = "奇瑞小蚂蚁  北汽EC180  江淮iEV6e";
    public static String level_41 = "2000";
    public static String level_42 = "3000";
    public static String level_50 = "荣威Ei5";
    public static String level_51 = "4000";
    public static String level_52 = "6000";
    public static String level_60 = "荣威ERX5 别克VELITE6";
    public static String level_61 = "4500";
    public static String level_62 = "10000";
    public static String level_70 = "荣威eRX5 荣威ei6 荣威e550";
    public static String level_71 = "4500";
    public static String level_72 = "10000";
    public static String level_80 = "奇瑞小蚂蚁  北汽EC180  江淮iEV6e";
    public static String level_81 = "1800";
    public static String level_82 = "3000";
    public static String level_90 = "荣威Ei5";
    public static String level_91 = "3600";
    public static String level_92 = "6000";
    /**
     * Tier 10 with suffix 0; the name joins "10" and "0", so it does not mean tier 1 with suffix
     * 00.
     */
    public static String level_100 = "荣威ERX5 别克VELITE6";
    public static String level_101 = "4200";
    public static String level_102 = "10000";
    public static String level_110 = "荣威eRX5 荣威ei6 荣威e550";
    public static String level_111 = "4200";
    public static String level_112 = "10000";
}
