package com.telnerex.pickerview.data;

/**
 * Which wheels a time picker shows.
 */
public enum Type {
    /** Hour and minute. */
    HOURS_MINS
}
