package com.telnerex.returnpickerview.data;

/**
 * Which wheels a return-time picker shows.
 */
public enum TType {
    /** Hour and minute. */
    HOURS_MINS
}
