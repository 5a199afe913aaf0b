/*
 * Holds shared constants: key strings for a start position and a current position, an image
 * transition name, integer codes 1 to 8 for the bottom sheets of an ongoing store order, and the
 * page size of the store search.
 */
package com.telnerex.dalrebex.vehicle.utils;

public class Constant {

    public static final String EXTRA_START_POSITION = "extra_start_position";

    public static final String EXTRA_CURRENT_POSITION = "extra_current_position";

    public static final String TRANSITION_NAME = "image";

    /** Bottom sheets opened from the ongoing store order (StorePickViewModel.initBottomSheetFragment). */
    public static final int ORDER_ONGOING = 1;
    /**
     * Each code is distinct, so a receiver can tell the sheet kind apart by value alone.
     */
    public static final int ORDER_FEE = 2;
    public static final int ORDER_WEATHER_PLAN = 3;
    public static final int ORDER_SMALL_MEMBER_PRIVILEGE = 4;
    public static final int ORDER_CAR_REGISTRATION = 5;
    public static final int ORDER_EMERGENCY_RESCUE = 6;
    public static final int ORDER_SUPPLEMENT_ENERGY = 7;
    public static final int ORDER_INSURANCE_GUARANTEE = 8;

    /** Page size of the store search. */
    public static final int SIX_LENGTH = 6;
}
