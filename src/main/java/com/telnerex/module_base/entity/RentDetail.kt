/*
 * Serializable per-date rent entry; all four fields may be null.
 */
package com.telnerex.module_base.entity

import java.io.Serializable

data class RentDetail(val date : String?,val dayOfWeek :String?,val amount : String?,val fragmentHourDesc : String?) : Serializable
