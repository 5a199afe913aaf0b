/*
 * Mutable pair of a city name and its numeric id.
 */
package com.telnerex.module_user.entity

data class UseZhimaCity(var city: String, var cityid: Int)
