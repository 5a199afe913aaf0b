/*
 * Holds the numeric status returned by a seek-vehicle command.
 */
package com.telnerex.module_base.entity

data class SendSeekVehicleCommandRes (
    var commandStatus :Int // 1、2、3
)
