/*
 * Wraps a nullable CarUserInfo list that callers must null-check first.
 */
package com.telnerex.module_base.entity.vehicleUser

data class GetCarUserListRes (val carUserInfoList: List<CarUserInfo>?)
