package com.telnerex.module_base.event

import com.telnerex.module_base.entity.vehicleUser.CarUserInfo
import com.telnerex.mylibrary.event.IEvent

/**
 *Describe: 选择用车人，选择本人时isMeSelf为true，选择他人时传carUserInfo
 */
class SelectVehicleUserEvent(val isMeSelf: Boolean, val carUserInfo: CarUserInfo?): IEvent
