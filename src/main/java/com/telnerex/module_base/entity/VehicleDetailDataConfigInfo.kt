/*
 * Serializable data class pairing a vehicle configuration description with its nullable count
 * string.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

data class VehicleDetailDataConfigInfo(
    var itemDesc: String?,/*车辆配置描述*/
    var value: String?,/*数量*/
) : Serializable
