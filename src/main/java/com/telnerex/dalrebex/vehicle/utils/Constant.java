package com.telnerex.dalrebex.vehicle.utils;

/**
 * String keys and names shared between screens; every reader and writer must use the identical
 * value.
 */
public class Constant {

    public static final String EXTRA_START_POSITION = "extra_start_position";

    public static final String EXTRA_CURRENT_POSITION = "extra_current_position";

    public static final String TRANSITION_NAME = "image";
}
