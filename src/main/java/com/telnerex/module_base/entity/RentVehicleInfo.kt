package com.telnerex.module_base.entity

import java.io.Serializable

/**
 * 租车  取返车信息
 */
data class RentVehicleInfo(var pickTime : String?="",var returnTime : String?="",var days : String?="",
var pickCity : String?="",var pickCityCode : String?="", var pickPoiName : String?="",
var pickPoinAddress : String?="",var pickPoilatitude : String?="",
var pickPoilongitude : String?="",var returnCity : String?="",
var returnCityCode : String?="", var returnPoiName : String?="",
var returnPoinAddress : String?="", var returnPoilatitude : String?="",
var returnPoilongitude : String?="",var btnCrossPointOpen : Boolean=false,
var cityAllName: String? = "") : Serializable
