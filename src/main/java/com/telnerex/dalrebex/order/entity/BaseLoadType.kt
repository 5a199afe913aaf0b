package com.telnerex.dalrebex.order.entity

/**
 * What a loading indicator shows: its kind (level) and its message ("title#subtitle" for two lines).
 */
class BaseLoadType(val type: Int, val message: String) {

    /** True when this loading is of the given level. */
    fun isLoadLevel4(level: Int): Boolean = type == level

    companion object {
        /** Loading while an appointment order starts. */
        const val AppointStartLoadingType = 4
        /** Loading while the order's information is fetched. */
        const val RobSingleCarType = 3
    }
}
