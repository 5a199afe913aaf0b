/*
 * Wraps one mutable integer status saying whether the vehicle can be returned.
 */
package com.telnerex.module_base.entity

class CanReturnVehicleRes(
    var canReturnVehicleStatus:Int /*0可还车  1不可还车*/
)
