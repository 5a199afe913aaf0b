package com.telnerex.module_base.entity

/**
 * 类的功能描述：城市
 **/
data class CityInfoBean constructor(var cityId:String,var cityName:String,var lon:Double,var lat:Double,var abbrCityName:String,var secondAppKey:String)
