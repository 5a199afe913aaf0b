/*
 * Holds the operate time returned after a remote door command.
 */
package com.telnerex.module_base.entity

data class SendRemoteVehicleDoorCommandRes(
    var operateTime:String)
